/*
 * Declares typed references to the views of the driver-insights profile layout, together with a
 * bindable view model, and offers static ways to get an instance. The inflate overloads build
 * R.layout.fragment_predefined_circle_user_profile through inflateInternal, and the bind overloads
 * attach to a view that already holds that layout. The overloads without a component use
 * DataBindingUtil's default component. A concrete subclass fills every view field through the
 * constructor and must implement setVm, while getVm reads the shared mVm field.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel;
import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.custom.TrendCard;
import com.zenlara.mentor.ui.custom.NewLineChart;

/**
 * Because the class is abstract it is never constructed directly; the static methods below return
 * a concrete subclass that data binding picks for this layout.
 */
public abstract class FragmentPredefinedCircleUserProfileBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it refers to the same view for
   * the whole life of the binding.
   */
  public final TrendCard accelerationView;

  public final TrendCard brakingView;

  public final TextView chartName;

  public final ConstraintLayout chartView;

  public final ConstraintLayout coachingPlaylistPartOne;

  public final ConstraintLayout coachingPlaylistPartTwo;

  public final TextView collisionText;

  public final ConstraintLayout collisionView;

  public final TrendCard corneringView;

  public final TrendCard distractionView;

  public final TextView driverIndexButton;

  public final NewLineChart driverIndexChart;

  public final TextView driverIndexScore;

  public final TextView driverIndexScoreText;

  public final ConstraintLayout driverIndexView;

  public final ConstraintLayout ficoBoxView;

  public final TextView ficoChartName;

  public final ConstraintLayout ficoChartView;

  public final NewLineChart ficoScoreChart;

  public final TextView ficoScoreTitle;

  public final TextView ficoScoreValue;

  public final ConstraintLayout ficoSection;

  public final TextView ficoSocreButton;

  public final TextView incidentText;

  public final ConstraintLayout incidentView;

  public final ConstraintLayout indexViewSelectionSection;

  public final ConstraintLayout insightSection;

  public final TextView licenseText;

  public final ConstraintLayout licenseView;

  public final TextView numCollision;

  public final TextView numIncident;

  public final TextView numLicense;

  public final TextView numRoadRisk;

  public final TrendCard overallCard;

  public final TextView playListValue1;

  public final TextView playListValue2;

  public final TextView roadRiskText;

  public final ConstraintLayout roadRiskView;

  public final ScrollView scrollContainer;

  public final TrendCard speedView;

  public final ConstraintLayout statusView;

  public final ConstraintLayout telematicsView;

  /**
   * Backing field for getVm, marked as a bindable property; it stays null unless a subclass stores
   * a model in it.
   */
  @Bindable
  protected DriverInsightsFragmentViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks. The view
   * arguments arrive already cast by the subclass and are stored without checks, so a null
   * argument leaves that field null.
   */
  protected FragmentPredefinedCircleUserProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TrendCard accelerationView, TrendCard brakingView,
      TextView chartName, ConstraintLayout chartView, ConstraintLayout coachingPlaylistPartOne,
      ConstraintLayout coachingPlaylistPartTwo, TextView collisionText,
      ConstraintLayout collisionView, TrendCard corneringView, TrendCard distractionView,
      TextView driverIndexButton, NewLineChart driverIndexChart, TextView driverIndexScore,
      TextView driverIndexScoreText, ConstraintLayout driverIndexView,
      ConstraintLayout ficoBoxView, TextView ficoChartName, ConstraintLayout ficoChartView,
      NewLineChart ficoScoreChart, TextView ficoScoreTitle, TextView ficoScoreValue,
      ConstraintLayout ficoSection, TextView ficoSocreButton, TextView incidentText,
      ConstraintLayout incidentView, ConstraintLayout indexViewSelectionSection,
      ConstraintLayout insightSection, TextView licenseText, ConstraintLayout licenseView,
      TextView numCollision, TextView numIncident, TextView numLicense, TextView numRoadRisk,
      TrendCard overallCard, TextView playListValue1, TextView playListValue2,
      TextView roadRiskText, ConstraintLayout roadRiskView, ScrollView scrollContainer,
      TrendCard speedView, ConstraintLayout statusView, ConstraintLayout telematicsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accelerationView = accelerationView;
    this.brakingView = brakingView;
    this.chartName = chartName;
    this.chartView = chartView;
    this.coachingPlaylistPartOne = coachingPlaylistPartOne;
    this.coachingPlaylistPartTwo = coachingPlaylistPartTwo;
    this.collisionText = collisionText;
    this.collisionView = collisionView;
    this.corneringView = corneringView;
    this.distractionView = distractionView;
    this.driverIndexButton = driverIndexButton;
    this.driverIndexChart = driverIndexChart;
    this.driverIndexScore = driverIndexScore;
    this.driverIndexScoreText = driverIndexScoreText;
    this.driverIndexView = driverIndexView;
    this.ficoBoxView = ficoBoxView;
    this.ficoChartName = ficoChartName;
    this.ficoChartView = ficoChartView;
    this.ficoScoreChart = ficoScoreChart;
    this.ficoScoreTitle = ficoScoreTitle;
    this.ficoScoreValue = ficoScoreValue;
    this.ficoSection = ficoSection;
    this.ficoSocreButton = ficoSocreButton;
    this.incidentText = incidentText;
    this.incidentView = incidentView;
    this.indexViewSelectionSection = indexViewSelectionSection;
    this.insightSection = insightSection;
    this.licenseText = licenseText;
    this.licenseView = licenseView;
    this.numCollision = numCollision;
    this.numIncident = numIncident;
    this.numLicense = numLicense;
    this.numRoadRisk = numRoadRisk;
    this.overallCard = overallCard;
    this.playListValue1 = playListValue1;
    this.playListValue2 = playListValue2;
    this.roadRiskText = roadRiskText;
    this.roadRiskView = roadRiskView;
    this.scrollContainer = scrollContainer;
    this.speedView = speedView;
    this.statusView = statusView;
    this.telematicsView = telematicsView;
  }

  /**
   * Left abstract so that the concrete subclass decides how a new model, which may be null,
   * reaches mVm and the views.
   */
  public abstract void setVm(@Nullable DriverInsightsFragmentViewModel vm);

  @Nullable
  public DriverInsightsFragmentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentPredefinedCircleUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPredefinedCircleUserProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the fixed layout id and returns its binding, typed through the explicit type
    // argument.
    return ViewDataBinding.<FragmentPredefinedCircleUserProfileBinding>inflateInternal(inflater, R.layout.fragment_predefined_circle_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPredefinedCircleUserProfileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPredefinedCircleUserProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPredefinedCircleUserProfileBinding>inflateInternal(inflater, R.layout.fragment_predefined_circle_user_profile, null, false, component);
  }

  /**
   * view must be the root of an inflated copy of this layout; the default component is used.
   */
  public static FragmentPredefinedCircleUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPredefinedCircleUserProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here ties the lookup to this binding class, so the view must come from
    // that layout for the cast to hold.
    return (FragmentPredefinedCircleUserProfileBinding)bind(component, view, R.layout.fragment_predefined_circle_user_profile);
  }
}
