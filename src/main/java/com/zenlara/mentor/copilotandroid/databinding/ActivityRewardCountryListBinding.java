/*
 * Gives typed access to layout activity_reward_country_list through one view, fragmentContainer, a
 * FrameLayout set once in the constructor. The static inflate and bind overloads supply the
 * default DataBindingComponent when none is given. They then pass this layout's id to the
 * ViewDataBinding helpers, which return the concrete subclass.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_reward_country_list. */
public abstract class ActivityRewardCountryListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * fragmentContainer is declared non-null, so a subclass is expected to pass a real view here.
   */
  protected ActivityRewardCountryListBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityRewardCountryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardCountryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns its binding.
    return ViewDataBinding.<ActivityRewardCountryListBinding>inflateInternal(inflater, R.layout.activity_reward_country_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller adds the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardCountryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardCountryListBinding>inflateInternal(inflater, R.layout.activity_reward_country_list, null, false, component);
  }

  @NonNull
  public static ActivityRewardCountryListBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_reward_country_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardCountryListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding made for this layout id is of this type.
    return (ActivityRewardCountryListBinding)bind(component, view, R.layout.activity_reward_country_list);
  }
}
