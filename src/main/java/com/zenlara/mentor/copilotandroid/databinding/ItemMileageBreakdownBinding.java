/*
 * Binding for the item_mileage_breakdown layout that exposes no view fields beyond the root held
 * by the base class. Every inflate and bind overload resolves to ViewDataBinding with
 * R.layout.item_mileage_breakdown, and it uses DataBindingUtil.getDefaultComponent() when no
 * component is passed.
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

/** Binding for layout item_mileage_breakdown. */
public abstract class ItemMileageBreakdownBinding extends ViewDataBinding {
  /**
   * No views are exposed, so the constructor only forwards the component, root and
   * observable-field count.
   */
  protected ItemMileageBreakdownBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemMileageBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so callers need not hold one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMileageBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree joins root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemMileageBreakdownBinding>inflateInternal(inflater, R.layout.item_mileage_breakdown, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMileageBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMileageBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving the root without layout parameters.
    return ViewDataBinding.<ItemMileageBreakdownBinding>inflateInternal(inflater, R.layout.item_mileage_breakdown, null, false, component);
  }

  @NonNull
  public static ItemMileageBreakdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMileageBreakdownBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of an item_mileage_breakdown inflation.
    return (ItemMileageBreakdownBinding)bind(component, view, R.layout.item_mileage_breakdown);
  }
}
