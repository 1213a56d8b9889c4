/*
 * Typed handle for the earned_badge_item_layout tree: an image and three text views kept in final
 * fields, with no variables. It is created by inflating the layout or by binding an existing view,
 * and both routes go through ViewDataBinding with the same layout id. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). The constructor receives views that
 * were already located, so every field is set before any caller sees the binding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout earned_badge_item_layout. */
public abstract class EarnedBadgeItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEarnedBadgeLogo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow the field order (logo, date, description, title), not the views' slots in the
   * layout. For example, tvDate comes second but is slot 4 in the implementation's table.
   */
  protected EarnedBadgeItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivEarnedBadgeLogo, TextView tvDate, TextView tvDescription, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEarnedBadgeLogo = ivEarnedBadgeLogo;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static EarnedBadgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. False leaves it detached and uses root
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EarnedBadgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EarnedBadgeItemLayoutBinding>inflateInternal(inflater, R.layout.earned_badge_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static EarnedBadgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EarnedBadgeItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the result is detached, so the caller must add getRoot() to a container.
    return ViewDataBinding.<EarnedBadgeItemLayoutBinding>inflateInternal(inflater, R.layout.earned_badge_item_layout, null, false, component);
  }

  @NonNull
  public static EarnedBadgeItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EarnedBadgeItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an earned_badge_item_layout tree.
    return (EarnedBadgeItemLayoutBinding)bind(component, view, R.layout.earned_badge_item_layout);
  }
}
