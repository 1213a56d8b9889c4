/*
 * Lets code inflate or attach the activity_location_tracking_disclosure layout as a binding
 * object. Unlike bindings that expose views, this one declares no view fields, so callers reach
 * views only through the root returned by getRoot. The two non-deprecated entry points add
 * DataBindingUtil's default component and delegate to deprecated overloads that take an explicit
 * component.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_location_tracking_disclosure. */
public abstract class ActivityLocationTrackingDisclosureBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, because the layout exposes no views by id.
   */
  protected ActivityLocationTrackingDisclosureBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityLocationTrackingDisclosureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationTrackingDisclosureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_location_tracking_disclosure. When attachToRoot is true, the new view is
    // added to root; otherwise root is used only for layout parameters.
    return ViewDataBinding.<ActivityLocationTrackingDisclosureBinding>inflateInternal(inflater, R.layout.activity_location_tracking_disclosure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationTrackingDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload that uses a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationTrackingDisclosureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null root with attachToRoot false returns a detached view that the caller must
    // place in a hierarchy.
    return ViewDataBinding.<ActivityLocationTrackingDisclosureBinding>inflateInternal(inflater, R.layout.activity_location_tracking_disclosure, null, false, component);
  }

  @NonNull
  public static ActivityLocationTrackingDisclosureBinding bind(@NonNull View view) {
    // Adds the default component and forwards to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationTrackingDisclosureBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result, so the view must come from activity_location_tracking_disclosure.
    return (ActivityLocationTrackingDisclosureBinding)bind(component, view, R.layout.activity_location_tracking_disclosure);
  }
}
