/*
 * Typed data-binding access to the views of the activity_badge_earned layout, with each view held
 * in a final field that the constructor sets once. All inflate and bind factories end in
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones that take it. No
 * bindable variables are declared, so this class only gives view access.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public abstract class ActivityBadgeEarnedBinding extends ViewDataBinding {
  public final RelativeLayout badgeEarnedContainer;

  public final Button buttonCollectPoints;

  public final ImageView imageClose;

  public final ImageView imageHead;

  public final View lineView;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  /**
   * Views arrive in field order; the generated subclass chooses which mapped view fills each
   * parameter.
   */
  protected ActivityBadgeEarnedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout badgeEarnedContainer, Button buttonCollectPoints, ImageView imageClose,
      ImageView imageHead, View lineView, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeEarnedContainer = badgeEarnedContainer;
    this.buttonCollectPoints = buttonCollectPoints;
    this.imageClose = imageClose;
    this.imageHead = imageHead;
    this.lineView = lineView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityBadgeEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBadgeEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityBadgeEarnedBinding>inflateInternal(inflater, R.layout.activity_badge_earned, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBadgeEarnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBadgeEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false produce a detached view whose layout parameters are not taken from any
    // parent.
    return ViewDataBinding.<ActivityBadgeEarnedBinding>inflateInternal(inflater, R.layout.activity_badge_earned, null, false, component);
  }

  public static ActivityBadgeEarnedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBadgeEarnedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_badge_earned.
    return (ActivityBadgeEarnedBinding)bind(component, view, R.layout.activity_badge_earned);
  }
}
