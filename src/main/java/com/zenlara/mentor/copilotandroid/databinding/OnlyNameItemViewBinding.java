/*
 * Declares the typed handle on the only_name_item_view layout. It exposes no views beyond the
 * root, so the class adds no fields to ViewDataBinding. Its static inflate and bind overloads
 * route to the library's inflateInternal or bind for R.layout.only_name_item_view, and those
 * without a component argument pass DataBindingUtil's default component.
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

/** Binding for layout only_name_item_view. */
public abstract class OnlyNameItemViewBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the implementation passes 0 observable fields.
   */
  protected OnlyNameItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OnlyNameItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlyNameItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnlyNameItemViewBinding>inflateInternal(inflater, R.layout.only_name_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static OnlyNameItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlyNameItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false, so the returned tree is detached.
    return ViewDataBinding.<OnlyNameItemViewBinding>inflateInternal(inflater, R.layout.only_name_item_view, null, false, component);
  }

  @NonNull
  public static OnlyNameItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlyNameItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout for the cast to hold.
    return (OnlyNameItemViewBinding)bind(component, view, R.layout.only_name_item_view);
  }
}
