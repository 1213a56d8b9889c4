/*
 * Declares the typed binding for redemption_item_layout, exposing its container and two text views
 * as final fields set once in the constructor. Callers either inflate the layout through one of
 * the inflate overloads or wrap an existing view with bind. The overloads without a component fill
 * in DataBindingUtil.getDefaultComponent() and then delegate to the deprecated forms, which pass
 * R.layout.redemption_item_layout to ViewDataBinding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout redemption_item_layout. */
public abstract class RedemptionItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout redemptionItemContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters arrive in the order container, date, title, which is also the order the subclass's
   * casts must follow.
   */
  protected RedemptionItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout redemptionItemContainer, TextView tvDate, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.redemptionItemContainer = redemptionItemContainer;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static RedemptionItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach flag unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RedemptionItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the item view is added to root; with it false, root is used only to
    // compute layout parameters.
    return ViewDataBinding.<RedemptionItemLayoutBinding>inflateInternal(inflater, R.layout.redemption_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RedemptionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RedemptionItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned view is detached and keeps no parent-derived layout
    // parameters.
    return ViewDataBinding.<RedemptionItemLayoutBinding>inflateInternal(inflater, R.layout.redemption_item_layout, null, false, component);
  }

  @NonNull
  public static RedemptionItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RedemptionItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding was built for redemption_item_layout.
    return (RedemptionItemLayoutBinding)bind(component, view, R.layout.redemption_item_layout);
  }
}
