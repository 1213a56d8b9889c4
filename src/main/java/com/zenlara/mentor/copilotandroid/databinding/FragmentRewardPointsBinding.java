/*
 * Holds typed references to the views of the fragment_reward_points layout. These are a toolbar
 * with exit and info images, a swipe-to-refresh container, a points RecyclerView, a
 * LinearProgressIndicator, TextViews for point totals and headings, and a redeem button. The
 * protected constructor passes the binding component, root and observable-slot count to
 * ViewDataBinding and stores each view. Instances come from the static inflate overloads, which
 * create the layout, or from bind, which wraps an existing view. The shorter overloads fill in the
 * default DataBindingComponent and forward to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_reward_points.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlara.mentor.copilotandroid.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentRewardPointsBinding extends ViewDataBinding {
  @NonNull
  public final Button btRedeemPoints;

  @NonNull
  public final ImageView defenderFlagImg;

  @NonNull
  public final SwipeRefreshLayout earnBadgeSwipeRefresh;

  @NonNull
  public final ImageView exitButton;

  @NonNull
  public final ImageView flagImg;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final LinearProgressIndicator progressBarPoints;

  @NonNull
  public final RecyclerView recyclerViewPoints;

  @NonNull
  public final TextView rewardFragmentTitle;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvEarnedBadges;

  @NonNull
  public final TextView tvHowToEarnPoints;

  @NonNull
  public final TextView tvPointHistoryView;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsHead;

  @NonNull
  public final TextView tvRedeemPoint;

  @NonNull
  public final TextView tvTotalPoints;

  /**
   * The view arguments follow the alphabetical order of the field names, so a subclass passing
   * views by position must keep that order. The fields are final and are assigned only here.
   */
  protected FragmentRewardPointsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btRedeemPoints, ImageView defenderFlagImg,
      SwipeRefreshLayout earnBadgeSwipeRefresh, ImageView exitButton, ImageView flagImg,
      ImageView ivInfo, LinearLayout layoutActions, RelativeLayout layoutProgress,
      LinearProgressIndicator progressBarPoints, RecyclerView recyclerViewPoints,
      TextView rewardFragmentTitle, ConstraintLayout toolbar, TextView tvEarnedBadges,
      TextView tvHowToEarnPoints, TextView tvPointHistoryView, TextView tvPoints,
      TextView tvPointsHead, TextView tvRedeemPoint, TextView tvTotalPoints) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btRedeemPoints = btRedeemPoints;
    this.defenderFlagImg = defenderFlagImg;
    this.earnBadgeSwipeRefresh = earnBadgeSwipeRefresh;
    this.exitButton = exitButton;
    this.flagImg = flagImg;
    this.ivInfo = ivInfo;
    this.layoutActions = layoutActions;
    this.layoutProgress = layoutProgress;
    this.progressBarPoints = progressBarPoints;
    this.recyclerViewPoints = recyclerViewPoints;
    this.rewardFragmentTitle = rewardFragmentTitle;
    this.toolbar = toolbar;
    this.tvEarnedBadges = tvEarnedBadges;
    this.tvHowToEarnPoints = tvHowToEarnPoints;
    this.tvPointHistoryView = tvPointHistoryView;
    this.tvPoints = tvPoints;
    this.tvPointsHead = tvPointsHead;
    this.tvRedeemPoint = tvRedeemPoint;
    this.tvTotalPoints = tvTotalPoints;
  }

  @NonNull
  public static FragmentRewardPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default DataBindingComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRewardPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument form with the default component; attachToRoot true adds the
    // inflated tree to root, while false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRewardPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_reward_points and returns the binding created for
    // its root, cast to this type.
    return ViewDataBinding.<FragmentRewardPointsBinding>inflateInternal(inflater, R.layout.fragment_reward_points, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRewardPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRewardPointsBinding>inflateInternal(inflater, R.layout.fragment_reward_points, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_reward_points instead of creating new views.
   */
  public static FragmentRewardPointsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRewardPointsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that bind produced a binding for this layout id, so the view must come from
    // fragment_reward_points.
    return (FragmentRewardPointsBinding)bind(component, view, R.layout.fragment_reward_points);
  }
}
