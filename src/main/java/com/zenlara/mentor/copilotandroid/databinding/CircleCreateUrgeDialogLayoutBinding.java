/*
 * Exposes three buttons of circle_create_urge_dialog_layout as public final fields, together with
 * static factories that inflate the layout or attach to an existing view. The two-argument and
 * three-argument inflate, and the one-argument bind, forward to their deprecated counterparts with
 * DataBindingUtil.getDefaultComponent(). Those counterparts call ViewDataBinding.inflateInternal
 * or bind with R.layout.circle_create_urge_dialog_layout, and the library returns the matching
 * concrete subclass.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout circle_create_urge_dialog_layout. */
public abstract class CircleCreateUrgeDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCreateCircle;

  @NonNull
  public final Button buttonJoinCircle;

  @NonNull
  public final Button buttonMaybeLater;

  /**
   * Reached only through a subclass; each button must already be resolved from _root, and the
   * implementation passes 0 for _localFieldCount.
   */
  protected CircleCreateUrgeDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonCreateCircle, Button buttonJoinCircle, Button buttonMaybeLater) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCreateCircle = buttonCreateCircle;
    this.buttonJoinCircle = buttonJoinCircle;
    this.buttonMaybeLater = buttonMaybeLater;
  }

  @NonNull
  public static CircleCreateUrgeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout parameters, as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleCreateUrgeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CircleCreateUrgeDialogLayoutBinding>inflateInternal(inflater, R.layout.circle_create_urge_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CircleCreateUrgeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleCreateUrgeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached until the caller adds it.
    return ViewDataBinding.<CircleCreateUrgeDialogLayoutBinding>inflateInternal(inflater, R.layout.circle_create_urge_dialog_layout, null, false, component);
  }

  @NonNull
  public static CircleCreateUrgeDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleCreateUrgeDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of circle_create_urge_dialog_layout; the layout id selects
    // which binding the library builds.
    return (CircleCreateUrgeDialogLayoutBinding)bind(component, view, R.layout.circle_create_urge_dialog_layout);
  }
}
