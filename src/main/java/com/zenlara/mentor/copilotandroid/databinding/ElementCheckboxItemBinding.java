/*
 * Entry points for the element_checkbox_item layout, which exposes only its root through the base
 * class and no variables. Each inflate overload builds the tree and bind wraps an existing one.
 * All of them end in ViewDataBinding with that layout id, the component-free ones first taking
 * DataBindingUtil.getDefaultComponent().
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

/** Binding for layout element_checkbox_item. */
public abstract class ElementCheckboxItemBinding extends ViewDataBinding {
  /**
   * There are no view fields to store, so the constructor only forwards.
   */
  protected ElementCheckboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ElementCheckboxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the new tree to root. Otherwise root, if not null, gives only layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementCheckboxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementCheckboxItemBinding>inflateInternal(inflater, R.layout.element_checkbox_item, root, attachToRoot, component);
  }

  @NonNull
  public static ElementCheckboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementCheckboxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the result is not attached anywhere.
    return ViewDataBinding.<ElementCheckboxItemBinding>inflateInternal(inflater, R.layout.element_checkbox_item, null, false, component);
  }

  @NonNull
  public static ElementCheckboxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementCheckboxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class's binding for view. view must be an element_checkbox_item root.
    return (ElementCheckboxItemBinding)bind(component, view, R.layout.element_checkbox_item);
  }
}
