/*
 * Holds typed references to ten views of layout activity_reward_points_history. They are a Toolbar
 * and toolbarClose, the ImageViews tabPointsHistory and tabRedemptionHistory, the LinearLayout
 * historyRedemptionTitle, three heading TextViews, and a SwipeRefreshLayout with a RecyclerView.
 * Each is set once in the constructor and never reassigned. Callers obtain an instance only
 * through the static inflate or bind methods. The short overloads add the default
 * DataBindingComponent, and the deprecated ones hand the layout id to the ViewDataBinding helpers,
 * which build the concrete subclass.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_reward_points_history. */
public abstract class ActivityRewardPointsHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout historyRedemptionTitle;

  @NonNull
  public final RecyclerView recyclerViewRewardPoints;

  @NonNull
  public final SwipeRefreshLayout rewardPointSwipeRefresh;

  @NonNull
  public final ImageView tabPointsHistory;

  @NonNull
  public final ImageView tabRedemptionHistory;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarClose;

  @NonNull
  public final TextView tvHeadAccomplishment;

  @NonNull
  public final TextView tvHeadDate;

  @NonNull
  public final TextView tvHeadPoints;

  /**
   * The parameters follow field-name order, and each assignment takes its view by position. A
   * subclass that swaps two views of the same type, such as the three heading TextViews or the tab
   * ImageViews, would compile yet bind the wrong view.
   */
  protected ActivityRewardPointsHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout historyRedemptionTitle, RecyclerView recyclerViewRewardPoints, SwipeRefreshLayout rewardPointSwipeRefresh, ImageView tabPointsHistory, ImageView tabRedemptionHistory, Toolbar toolbar, ImageView toolbarClose, TextView tvHeadAccomplishment, TextView tvHeadDate, TextView tvHeadPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historyRedemptionTitle = historyRedemptionTitle;
    this.recyclerViewRewardPoints = recyclerViewRewardPoints;
    this.rewardPointSwipeRefresh = rewardPointSwipeRefresh;
    this.tabPointsHistory = tabPointsHistory;
    this.tabRedemptionHistory = tabRedemptionHistory;
    this.toolbar = toolbar;
    this.toolbarClose = toolbarClose;
    this.tvHeadAccomplishment = tvHeadAccomplishment;
    this.tvHeadDate = tvHeadDate;
    this.tvHeadPoints = tvHeadPoints;
  }

  @NonNull
  public static ActivityRewardPointsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardPointsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaching it to root only when attachToRoot is true,
    // and returns its binding.
    return ViewDataBinding.<ActivityRewardPointsHistoryBinding>inflateInternal(inflater, R.layout.activity_reward_points_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardPointsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against one and the
    // view comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardPointsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityRewardPointsHistoryBinding>inflateInternal(inflater, R.layout.activity_reward_points_history, null, false, component);
  }

  @NonNull
  public static ActivityRewardPointsHistoryBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated activity_reward_points_history.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardPointsHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for this layout id is of this type.
    return (ActivityRewardPointsHistoryBinding)bind(component, view, R.layout.activity_reward_points_history);
  }
}
