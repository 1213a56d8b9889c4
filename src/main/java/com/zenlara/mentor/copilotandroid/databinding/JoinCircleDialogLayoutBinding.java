/*
 * Declares the typed handle on the join_circle_dialog_layout view tree: a Button, a
 * TextInputEditText, an ImageView and a TextInputLayout, each held in a final field set once by
 * the constructor. Every static inflate and bind overload ends in the library's inflateInternal or
 * bind for R.layout.join_circle_dialog_layout. The overloads without a component argument fill in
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout join_circle_dialog_layout. */
public abstract class JoinCircleDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonJoin;

  @NonNull
  public final TextInputEditText editCircleCode;

  @NonNull
  public final ImageView imageDialogClose;

  @NonNull
  public final TextInputLayout inputLayoutCircleCode;

  /**
   * Subclasses must pass the views in this parameter order, which is alphabetical by field name
   * and need not match their slot order in the mapped array.
   */
  protected JoinCircleDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonJoin, TextInputEditText editCircleCode, ImageView imageDialogClose, TextInputLayout inputLayoutCircleCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonJoin = buttonJoin;
    this.editCircleCode = editCircleCode;
    this.imageDialogClose = imageDialogClose;
    this.inputLayoutCircleCode = inputLayoutCircleCode;
  }

  @NonNull
  public static JoinCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JoinCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with a null root and false it
    // stays detached.
    return ViewDataBinding.<JoinCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.join_circle_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static JoinCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JoinCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent, so the tree is inflated detached and its root layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<JoinCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.join_circle_dialog_layout, null, false, component);
  }

  @NonNull
  public static JoinCircleDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JoinCircleDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout; the cast fails if the library
    // returns a binding of another type.
    return (JoinCircleDialogLayoutBinding)bind(component, view, R.layout.join_circle_dialog_layout);
  }
}
