/*
 * Gives typed access to layout activity_defender_sos_quick_tour. The binding declares no view
 * fields of its own, so it holds only what ViewDataBinding keeps, chiefly the root. The static
 * inflate and bind overloads add the default DataBindingComponent when none is passed. They then
 * delegate to the ViewDataBinding helpers with this layout's id.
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

/** Binding for layout activity_defender_sos_quick_tour. */
public abstract class ActivityDefenderSosQuickTourBinding extends ViewDataBinding {
  /**
   * With no view fields to assign, the component, root and field count go straight to
   * ViewDataBinding.
   */
  protected ActivityDefenderSosQuickTourBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDefenderSosQuickTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderSosQuickTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns its binding.
    return ViewDataBinding.<ActivityDefenderSosQuickTourBinding>inflateInternal(inflater, R.layout.activity_defender_sos_quick_tour, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderSosQuickTourBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root comes back unattached and the caller must
    // add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderSosQuickTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderSosQuickTourBinding>inflateInternal(inflater, R.layout.activity_defender_sos_quick_tour, null, false, component);
  }

  @NonNull
  public static ActivityDefenderSosQuickTourBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated activity_defender_sos_quick_tour.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderSosQuickTourBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDefenderSosQuickTourBinding)bind(component, view, R.layout.activity_defender_sos_quick_tour);
  }
}
