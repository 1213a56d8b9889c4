/*
 * Exposes four views of add_member_circle_dialog_layout (two buttons, a close image and a code
 * text) as public final fields, and offers static factories that either inflate the layout or wrap
 * an already inflated view. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.add_member_circle_dialog_layout, so the object returned is the concrete subclass that
 * the data binding library builds for that layout. The non-deprecated overloads differ only in
 * supplying DataBindingUtil.getDefaultComponent() as the component.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout add_member_circle_dialog_layout. */
public abstract class AddMemberCircleDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final ImageView imageDialogClose;

  @NonNull
  public final TextView textCircleCode;

  /**
   * Only subclasses call this, with views already found under _root; the implementation passes 0
   * for _localFieldCount.
   */
  protected AddMemberCircleDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonBack, Button buttonShare, ImageView imageDialogClose, TextView textCircleCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBack = buttonBack;
    this.buttonShare = buttonShare;
    this.imageDialogClose = imageDialogClose;
    this.textCircleCode = textCircleCode;
  }

  @NonNull
  public static AddMemberCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: if true the inflated view is added to root, if false
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddMemberCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddMemberCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.add_member_circle_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AddMemberCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddMemberCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must place the returned root view in
    // a hierarchy.
    return ViewDataBinding.<AddMemberCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.add_member_circle_dialog_layout, null, false, component);
  }

  @NonNull
  public static AddMemberCircleDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddMemberCircleDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding to build; the cast assumes view is the root of this
    // layout.
    return (AddMemberCircleDialogLayoutBinding)bind(component, view, R.layout.add_member_circle_dialog_layout);
  }
}
