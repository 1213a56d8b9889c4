/*
 * Declares the typed handle on the new_circle_dialog_layout view tree: a Button, an ImageView, a
 * TextInputLayout with its TextInputEditText, and two SwitchCompat toggles, each held in a final
 * field assigned once in the constructor. The static factories either inflate
 * R.layout.new_circle_dialog_layout through the library's inflateInternal or bind an existing root
 * view. The overloads without a component fall back to DataBindingUtil's default one, and the
 * result is cast to this type.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout new_circle_dialog_layout. */
public abstract class NewCircleDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCreateCircle;

  @NonNull
  public final TextInputEditText editCircleName;

  @NonNull
  public final ImageView imageDialogClose;

  @NonNull
  public final TextInputLayout inputLayoutCircleName;

  @NonNull
  public final SwitchCompat switchShareData;

  @NonNull
  public final SwitchCompat switchShareLocation;

  /**
   * The six views arrive alphabetically by field name, so the two switches come last as
   * switchShareData then switchShareLocation; subclasses must pass views in exactly this order.
   */
  protected NewCircleDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonCreateCircle, TextInputEditText editCircleName, ImageView imageDialogClose, TextInputLayout inputLayoutCircleName, SwitchCompat switchShareData, SwitchCompat switchShareLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCreateCircle = buttonCreateCircle;
    this.editCircleName = editCircleName;
    this.imageDialogClose = imageDialogClose;
    this.inputLayoutCircleName = inputLayoutCircleName;
    this.switchShareData = switchShareData;
    this.switchShareLocation = switchShareLocation;
  }

  @NonNull
  public static NewCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component overload, so every inflate path ends in inflateInternal with the
    // same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.new_circle_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NewCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewCircleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the tree is returned detached.
    return ViewDataBinding.<NewCircleDialogLayoutBinding>inflateInternal(inflater, R.layout.new_circle_dialog_layout, null, false, component);
  }

  @NonNull
  public static NewCircleDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewCircleDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of a tree inflated from this layout.
    return (NewCircleDialogLayoutBinding)bind(component, view, R.layout.new_circle_dialog_layout);
  }
}
