/*
 * Provides typed entry points for building a binding over the activity_rewards_help layout, either
 * by inflating it fresh or by wrapping a view that already holds it. The non-deprecated overloads
 * supply DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those pass
 * R.layout.activity_rewards_help to ViewDataBinding. The class itself declares no view fields.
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

/** Binding for layout activity_rewards_help. */
public abstract class ActivityRewardsHelpBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observed fields a subclass tracks; the implementation shown
   * passes 0.
   */
  protected ActivityRewardsHelpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityRewardsHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardsHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityRewardsHelpBinding>inflateInternal(inflater, R.layout.activity_rewards_help, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardsHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardsHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the new view is attached to no container.
    return ViewDataBinding.<ActivityRewardsHelpBinding>inflateInternal(inflater, R.layout.activity_rewards_help, null, false, component);
  }

  @NonNull
  public static ActivityRewardsHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardsHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view was created for activity_rewards_help.
    return (ActivityRewardsHelpBinding)bind(component, view, R.layout.activity_rewards_help);
  }
}
