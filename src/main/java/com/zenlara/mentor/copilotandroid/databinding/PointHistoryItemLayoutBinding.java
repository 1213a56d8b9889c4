/*
 * Declares the typed handle on the point_history_item_layout view tree with three TextViews,
 * tvDate, tvPoints and tvTitle, set once by the constructor. Each static inflate or bind overload
 * ends in the library's inflateInternal or bind for R.layout.point_history_item_layout. When no
 * component is passed it uses DataBindingUtil's default component, and it casts the result to this
 * type.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout point_history_item_layout. */
public abstract class PointHistoryItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters run tvDate, tvPoints, tvTitle, which differs from the slot order the implementation
   * uses.
   */
  protected PointHistoryItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvDate, TextView tvPoints, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
    this.tvPoints = tvPoints;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PointHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PointHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the tree is added to that parent. Otherwise root
    // only supplies layout parameters, or is absent.
    return ViewDataBinding.<PointHistoryItemLayoutBinding>inflateInternal(inflater, R.layout.point_history_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PointHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PointHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PointHistoryItemLayoutBinding>inflateInternal(inflater, R.layout.point_history_item_layout, null, false, component);
  }

  @NonNull
  public static PointHistoryItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PointHistoryItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type; the view must be the root of this layout.
    return (PointHistoryItemLayoutBinding)bind(component, view, R.layout.point_history_item_layout);
  }
}
