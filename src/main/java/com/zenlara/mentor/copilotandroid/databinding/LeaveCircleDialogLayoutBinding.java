/*
 * Declares the typed handle on the leave_circle_dialog_layout view tree: two Buttons and an
 * ImageView, each in a final field set once by the constructor. Every static inflate and bind
 * overload resolves to the library's inflateInternal or bind for
 * R.layout.leave_circle_dialog_layout. The overloads without a component argument supply
 * DataBindingUtil's default component, and each overload casts the result to this type.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout leave_circle_dialog_layout. */
public abstract class LeaveCircleDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonLeave;

  @NonNull
  public final ImageView imageDialogClose;

  /**
   * Subclasses must follow the parameter order buttonBack, buttonLeave, imageDialogClose, which is
   * independent of slot order.
   */
  protected LeaveCircleDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonBack, Button buttonLeave, ImageView imageDialogClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBack = buttonBack;
    this.buttonLeave = buttonLeave;
    this.imageDialogClose = imageDialogClose;
  }

  @NonNull
  public static LeaveCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LeaveCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed through unchanged; the overloads without it use the default
    // component.
    return ViewDataBinding.<LeaveCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.leave_circle_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LeaveCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation: no parent, no attach, and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LeaveCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LeaveCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.leave_circle_dialog_layout, null, false, component);
  }

  @NonNull
  public static LeaveCircleDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LeaveCircleDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a tree inflated from this layout.
    return (LeaveCircleDialogLayoutBinding)bind(component, view, R.layout.leave_circle_dialog_layout);
  }
}
