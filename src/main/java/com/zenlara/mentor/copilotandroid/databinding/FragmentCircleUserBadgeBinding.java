/*
 * Binding for the fragment_circle_user_badge layout that exposes no view fields, only the root
 * through the base class. Each inflate and bind overload reaches ViewDataBinding with
 * R.layout.fragment_circle_user_badge and passes the default component when none is given.
 * FragmentCircleUserBadgeBindingImpl builds the actual instance.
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

/** Binding for layout fragment_circle_user_badge. */
public abstract class FragmentCircleUserBadgeBinding extends ViewDataBinding {
  /**
   * No views are exposed, so only the component, root and observable-field count reach the base
   * class.
   */
  protected FragmentCircleUserBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentCircleUserBadgeBinding>inflateInternal(inflater, R.layout.fragment_circle_user_badge, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and has no layout
    // parameters.
    return ViewDataBinding.<FragmentCircleUserBadgeBinding>inflateInternal(inflater, R.layout.fragment_circle_user_badge, null, false, component);
  }

  @NonNull
  public static FragmentCircleUserBadgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleUserBadgeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_circle_user_badge.
    return (FragmentCircleUserBadgeBinding)bind(component, view, R.layout.fragment_circle_user_badge);
  }
}
