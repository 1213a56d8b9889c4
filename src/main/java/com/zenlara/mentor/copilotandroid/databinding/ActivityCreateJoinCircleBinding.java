/*
 * Declares the views of the create/join circle layout as public fields and offers static inflate
 * and bind factories for R.layout.activity_create_join_circle. Each inflate overload ends in
 * ViewDataBinding.inflateInternal, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). bind attaches to a view of this layout that is already
 * inflated. A concrete subclass finds the views and passes them to the protected constructor,
 * which stores them once.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public abstract class ActivityCreateJoinCircleBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText codeEtv;

  @NonNull
  public final RelativeLayout etvContainer;

  @NonNull
  public final TextView etvTitle;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the six views arrive
   * already found in the inflated tree and are stored as given.
   */
  protected ActivityCreateJoinCircleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, EditText codeEtv, RelativeLayout etvContainer, TextView etvTitle,
      Button submitBtn, RelativeLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.codeEtv = codeEtv;
    this.etvContainer = etvContainer;
    this.etvTitle = etvTitle;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCreateJoinCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateJoinCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root; when root is null nothing
    // is attached.
    return ViewDataBinding.<ActivityCreateJoinCircleBinding>inflateInternal(inflater, R.layout.activity_create_join_circle, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateJoinCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateJoinCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned binding's
    // root view itself.
    return ViewDataBinding.<ActivityCreateJoinCircleBinding>inflateInternal(inflater, R.layout.activity_create_join_circle, null, false, component);
  }

  public static ActivityCreateJoinCircleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateJoinCircleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_create_join_circle layout, and the cast expects
    // bind to return a binding of this type.
    return (ActivityCreateJoinCircleBinding)bind(component, view, R.layout.activity_create_join_circle);
  }
}
