/*
 * Holds typed references to every view in the coaching session detail chart layout, along with a
 * single bindable DriverInsightsFragmentViewModel. The views include six TrendCard cards, two
 * NewLineChart charts, and a set of TextViews and ConstraintLayouts. Callers create the binding
 * through the inflate or bind factories, which all resolve to this layout's resource id. They then
 * hand it a view model through setVm and read the view model back with getVm. A concrete subclass
 * implements setVm and passes the located views to the protected constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class FragmentCoachingSessionDetailChartBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null. It is assigned once in the constructor and keeps the
   * same view for the life of the binding, so code may read it at any time after creation.
   */
  @NonNull
  public final TrendCard accelerationView;

  @NonNull
  public final TrendCard brakingView;

  @NonNull
  public final TextView chartName;

  @NonNull
  public final ConstraintLayout chartView;

  @NonNull
  public final ConstraintLayout coachingPlaylistPartOne;

  @NonNull
  public final ConstraintLayout coachingPlaylistPartTwo;

  @NonNull
  public final TextView collisionText;

  @NonNull
  public final ConstraintLayout collisionView;

  @NonNull
  public final TrendCard corneringView;

  @NonNull
  public final TrendCard distractionView;

  @NonNull
  public final TextView driverIndexButton;

  /**
   * driverIndexChart and ficoScoreChart are the layout's only NewLineChart views, so
   * chart-specific code works through these two fields.
   */
  @NonNull
  public final NewLineChart driverIndexChart;

  @NonNull
  public final TextView driverIndexScore;

  @NonNull
  public final TextView driverIndexScoreText;

  @NonNull
  public final ConstraintLayout driverIndexView;

  @NonNull
  public final TextView ficoChartName;

  @NonNull
  public final ConstraintLayout ficoChartView;

  @NonNull
  public final TextView ficoScore;

  @NonNull
  public final NewLineChart ficoScoreChart;

  @NonNull
  public final TextView ficoScoreText;

  @NonNull
  public final ConstraintLayout ficoScoreView;

  @NonNull
  public final ConstraintLayout ficoSection;

  /**
   * The field name is kept exactly as spelled here. Code that refers to this view must use
   * ficoSocreButton as written, or it will not compile.
   */
  @NonNull
  public final TextView ficoSocreButton;

  @NonNull
  public final TextView incidentText;

  @NonNull
  public final ConstraintLayout incidentView;

  @NonNull
  public final ConstraintLayout indexViewSelectionSection;

  @NonNull
  public final ConstraintLayout insightSection;

  @NonNull
  public final TextView licenseText;

  @NonNull
  public final ConstraintLayout licenseView;

  @NonNull
  public final TextView numCollision;

  @NonNull
  public final TextView numIncident;

  @NonNull
  public final TextView numLicense;

  @NonNull
  public final TextView numRoadRisk;

  /**
   * overallCard is one of six TrendCard fields, together with accelerationView, brakingView,
   * corneringView, distractionView and speedView.
   */
  @NonNull
  public final TrendCard overallCard;

  @NonNull
  public final TextView playListValue1;

  @NonNull
  public final TextView playListValue2;

  @NonNull
  public final TextView roadRiskText;

  @NonNull
  public final ConstraintLayout roadRiskView;

  @NonNull
  public final TrendCard speedView;

  @NonNull
  public final ConstraintLayout statusView;

  @NonNull
  public final TextView telematicsText;

  @NonNull
  public final ConstraintLayout telematicsView;

  @Bindable
  protected DriverInsightsFragmentViewModel mVm;

  /**
   * Parameters run in alphabetical order of field name and must match the order a subclass passes
   * them. Many share a type, such as TextView, ConstraintLayout or TrendCard, so a swapped pair
   * would compile yet store the wrong view in a field.
   */
  protected FragmentCoachingSessionDetailChartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TrendCard accelerationView, TrendCard brakingView, TextView chartName,
      ConstraintLayout chartView, ConstraintLayout coachingPlaylistPartOne,
      ConstraintLayout coachingPlaylistPartTwo, TextView collisionText,
      ConstraintLayout collisionView, TrendCard corneringView, TrendCard distractionView,
      TextView driverIndexButton, NewLineChart driverIndexChart, TextView driverIndexScore,
      TextView driverIndexScoreText, ConstraintLayout driverIndexView, TextView ficoChartName,
      ConstraintLayout ficoChartView, TextView ficoScore, NewLineChart ficoScoreChart,
      TextView ficoScoreText, ConstraintLayout ficoScoreView, ConstraintLayout ficoSection,
      TextView ficoSocreButton, TextView incidentText, ConstraintLayout incidentView,
      ConstraintLayout indexViewSelectionSection, ConstraintLayout insightSection,
      TextView licenseText, ConstraintLayout licenseView, TextView numCollision,
      TextView numIncident, TextView numLicense, TextView numRoadRisk, TrendCard overallCard,
      TextView playListValue1, TextView playListValue2, TextView roadRiskText,
      ConstraintLayout roadRiskView, TrendCard speedView, ConstraintLayout statusView,
      TextView telematicsText, ConstraintLayout telematicsView) {
    // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields from
    // it.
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
    this.ficoChartName = ficoChartName;
    this.ficoChartView = ficoChartView;
    this.ficoScore = ficoScore;
    this.ficoScoreChart = ficoScoreChart;
    this.ficoScoreText = ficoScoreText;
    this.ficoScoreView = ficoScoreView;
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
    this.speedView = speedView;
    this.statusView = statusView;
    this.telematicsText = telematicsText;
    this.telematicsView = telematicsView;
  }

  /**
   * Abstract, so the subclass decides how vm reaches mVm and the views. A null argument is allowed
   * by the annotation.
   */
  public abstract void setVm(@Nullable DriverInsightsFragmentViewModel vm);

  @Nullable
  public DriverInsightsFragmentViewModel getVm() {
    // Returns the field directly, so the result is null before any view model has been set.
    return mVm;
  }

  @NonNull
  public static FragmentCoachingSessionDetailChartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingSessionDetailChartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, also becomes the parent of
    // the inflated chart layout.
    return ViewDataBinding.<FragmentCoachingSessionDetailChartBinding>inflateInternal(inflater, R.layout.fragment_coaching_session_detail_chart, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCoachingSessionDetailChartBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingSessionDetailChartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and no attach, so the caller must insert the returned root view into a
    // hierarchy.
    return ViewDataBinding.<FragmentCoachingSessionDetailChartBinding>inflateInternal(inflater, R.layout.fragment_coaching_session_detail_chart, null, false, component);
  }

  public static FragmentCoachingSessionDetailChartBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoachingSessionDetailChartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding is looked up by this layout's id, so the cast succeeds only when view is the root of
    // the chart layout.
    return (FragmentCoachingSessionDetailChartBinding)bind(component, view, R.layout.fragment_coaching_session_detail_chart);
  }
}
