/*
 * Exposes 22 views of circle_profile_fragment as public final fields: six TrendCard views, a
 * NewLineChart, four count text views, headings, containers, a progress bar, the scroll view and
 * the root LinearLayout. Static factories inflate the layout or bind an existing view. The
 * component-less overloads add DataBindingUtil.getDefaultComponent() and forward to deprecated
 * versions, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.circle_profile_fragment. The library then constructs CircleProfileFragmentBindingImpl,
 * which supplies every field from its slot array. No field is ever populated with data by the
 * binding, so callers fill them.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.custom.TrendCard;
import com.zenlara.mentor.ui.custom.NewLineChart;

/** Binding for layout circle_profile_fragment. */
public abstract class CircleProfileFragmentBinding extends ViewDataBinding {
  /**
   * One of six TrendCard fields; the implementation takes aCard, bCard, cCard, dCard and sCard
   * from slots 12 to 16, and overallCard from slot 11.
   */
  @NonNull
  public final TrendCard aCard;

  @NonNull
  public final TrendCard bCard;

  @NonNull
  public final TrendCard cCard;

  @NonNull
  public final ConstraintLayout cardPart;

  @NonNull
  public final TextView chartName;

  @NonNull
  public final ConstraintLayout chartView;

  @NonNull
  public final TrendCard dCard;

  @NonNull
  public final TextView ficoScoreTitle;

  @NonNull
  public final TextView ficoScoreValue;

  @NonNull
  public final ConstraintLayout indexBoxView;

  /**
   * Filled from slot 9; nothing in the binding sets its data.
   */
  @NonNull
  public final NewLineChart indexChart;

  @NonNull
  public final TextView newItemTv;

  /**
   * numCollision, numIncident, numLicense and numRoadRisk come from slots 18 to 21, in that order.
   */
  @NonNull
  public final TextView numCollision;

  @NonNull
  public final TextView numIncident;

  @NonNull
  public final TextView numLicense;

  @NonNull
  public final TextView numRoadRisk;

  @NonNull
  public final TrendCard overallCard;

  /**
   * Slot 2, directly after the scroll container.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The layout's root itself (slot 0), so it is the same view as getRoot(); the other layouts keep
   * their root private.
   */
  @NonNull
  public final LinearLayout rootScroller;

  @NonNull
  public final TrendCard sCard;

  /**
   * Slot 1, the first view after the root.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final ConstraintLayout statusView;

  /**
   * The 22 view parameters follow the field order here, not the slot order used by the
   * implementation's table.
   */
  protected CircleProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TrendCard aCard, TrendCard bCard, TrendCard cCard, ConstraintLayout cardPart, TextView chartName, ConstraintLayout chartView, TrendCard dCard, TextView ficoScoreTitle, TextView ficoScoreValue, ConstraintLayout indexBoxView, NewLineChart indexChart, TextView newItemTv, TextView numCollision, TextView numIncident, TextView numLicense, TextView numRoadRisk, TrendCard overallCard, ProgressBar progressBar, LinearLayout rootScroller, TrendCard sCard, ScrollView scrollContainer, ConstraintLayout statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aCard = aCard;
    this.bCard = bCard;
    this.cCard = cCard;
    this.cardPart = cardPart;
    this.chartName = chartName;
    this.chartView = chartView;
    this.dCard = dCard;
    this.ficoScoreTitle = ficoScoreTitle;
    this.ficoScoreValue = ficoScoreValue;
    this.indexBoxView = indexBoxView;
    this.indexChart = indexChart;
    this.newItemTv = newItemTv;
    this.numCollision = numCollision;
    this.numIncident = numIncident;
    this.numLicense = numLicense;
    this.numRoadRisk = numRoadRisk;
    this.overallCard = overallCard;
    this.progressBar = progressBar;
    this.rootScroller = rootScroller;
    this.sCard = sCard;
    this.scrollContainer = scrollContainer;
    this.statusView = statusView;
  }

  @NonNull
  public static CircleProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CircleProfileFragmentBinding>inflateInternal(inflater, R.layout.circle_profile_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CircleProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, leaving the returned root detached.
    return ViewDataBinding.<CircleProfileFragmentBinding>inflateInternal(inflater, R.layout.circle_profile_fragment, null, false, component);
  }

  @NonNull
  public static CircleProfileFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleProfileFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of circle_profile_fragment.
    return (CircleProfileFragmentBinding)bind(component, view, R.layout.circle_profile_fragment);
  }
}
