/*
 * Holds typed references to the views of the activity_defender_fico_progress layout and produces
 * them through static factories. Callers either inflate the layout through one of four inflate
 * overloads or wrap an existing view through bind. Both paths hand the layout id to
 * ViewDataBinding, which returns a concrete subclass that has filled every final field through the
 * protected constructor. The overloads without a component argument read DataBindingUtil's default
 * component and forward to the overloads that take one, so each route has a single implementation.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.custom.NumberProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from the static factories below, which get a concrete subclass from
 * ViewDataBinding. Each view field is final and is assigned once in the constructor.
 */
public abstract class ActivityDefenderFicoProgressBinding extends ViewDataBinding {
  /**
   * Fields and constructor parameters are ordered by name, not by position in the layout, so
   * button7Days comes after button30Days.
   */
  @NonNull
  public final MaterialButton button14Days;

  @NonNull
  public final MaterialButton button30Days;

  @NonNull
  public final MaterialButton button7Days;

  @NonNull
  public final MaterialButton button90Days;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final NumberProgressBar maxBar;

  @NonNull
  public final TextView negativeFeedbackCount;

  @NonNull
  public final TextView negativeFeedbackList;

  @NonNull
  public final TextView negativeTitle;

  @NonNull
  public final TextView positiveFeedbackCount;

  @NonNull
  public final TextView positiveFeedbackList;

  @NonNull
  public final ProgressBar progressBarScore;

  @NonNull
  public final LinearLayout scoreDescriptionContainer;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TextView textMilesHighRisk;

  @NonNull
  public final TextView textMilesLowRisk;

  @NonNull
  public final TextView textMilesMediumRisk;

  @NonNull
  public final TextView textMilesVeryHighRisk;

  @NonNull
  public final TextView textMilesVeryLowRisk;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroupInterval;

  @NonNull
  public final TextView userName;

  @NonNull
  public final CircleImageView userPhoto;

  @NonNull
  public final NumberProgressBar youBar;

  /**
   * Takes every view already found and cast by the subclass, with _localFieldCount telling the
   * parent how many observable fields to track. Many parameters share the TextView type, so
   * swapping two of them still compiles and silently gives a field the wrong view.
   */
  protected ActivityDefenderFicoProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton button14Days, MaterialButton button30Days,
      MaterialButton button7Days, MaterialButton button90Days, ImageView cancelBtn,
      NumberProgressBar maxBar, TextView negativeFeedbackCount, TextView negativeFeedbackList,
      TextView negativeTitle, TextView positiveFeedbackCount, TextView positiveFeedbackList,
      ProgressBar progressBarScore, LinearLayout scoreDescriptionContainer,
      TableLayout tableLayout, TextView textMilesHighRisk, TextView textMilesLowRisk,
      TextView textMilesMediumRisk, TextView textMilesVeryHighRisk, TextView textMilesVeryLowRisk,
      TextView title, MaterialButtonToggleGroup toggleGroupInterval, TextView userName,
      CircleImageView userPhoto, NumberProgressBar youBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button14Days = button14Days;
    this.button30Days = button30Days;
    this.button7Days = button7Days;
    this.button90Days = button90Days;
    this.cancelBtn = cancelBtn;
    this.maxBar = maxBar;
    this.negativeFeedbackCount = negativeFeedbackCount;
    this.negativeFeedbackList = negativeFeedbackList;
    this.negativeTitle = negativeTitle;
    this.positiveFeedbackCount = positiveFeedbackCount;
    this.positiveFeedbackList = positiveFeedbackList;
    this.progressBarScore = progressBarScore;
    this.scoreDescriptionContainer = scoreDescriptionContainer;
    this.tableLayout = tableLayout;
    this.textMilesHighRisk = textMilesHighRisk;
    this.textMilesLowRisk = textMilesLowRisk;
    this.textMilesMediumRisk = textMilesMediumRisk;
    this.textMilesVeryHighRisk = textMilesVeryHighRisk;
    this.textMilesVeryLowRisk = textMilesVeryLowRisk;
    this.title = title;
    this.toggleGroupInterval = toggleGroupInterval;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.youBar = youBar;
  }

  /**
   * With attachToRoot true, the inflated hierarchy is added to root. With false, root only
   * supplies layout parameters for the new root view.
   */
  @NonNull
  public static ActivityDefenderFicoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id is fixed here, so every binding returned from this path matches
   * activity_defender_fico_progress.
   */
  @NonNull
  @Deprecated
  public static ActivityDefenderFicoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderFicoProgressBinding>inflateInternal(inflater, R.layout.activity_defender_fico_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderFicoProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and without attaching, so the caller must place the returned root
   * view itself.
   */
  @NonNull
  @Deprecated
  public static ActivityDefenderFicoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderFicoProgressBinding>inflateInternal(inflater, R.layout.activity_defender_fico_progress, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new hierarchy.
   */
  public static ActivityDefenderFicoProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDefenderFicoProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for view, and the cast narrows
    // the general result to this type.
    return (ActivityDefenderFicoProgressBinding)bind(component, view, R.layout.activity_defender_fico_progress);
  }
}
