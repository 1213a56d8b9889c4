/*
 * Gives typed, final references to the views of the fragment_defender_circle_user_profile layout,
 * plus static factories that inflate that layout or bind an existing view to it. The overloads
 * without a component argument fetch DataBindingUtil's default component and forward to the
 * overloads that take one, and those hand the layout id to ViewDataBinding. The abstract class
 * only holds the references. A concrete subclass locates each view and passes it to the protected
 * constructor, which copies it into the public field of the same name.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.ui.custom.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Every view field is public and final, so fragment code reads the views directly. Each is set
 * once in the constructor and cannot be replaced for the life of the binding.
 */
public abstract class FragmentDefenderCircleUserProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView accelerationImg;

  @NonNull
  public final RelativeLayout accelerationPart;

  @NonNull
  public final TextView accelerationText;

  @NonNull
  public final ImageView brakingImg;

  @NonNull
  public final RelativeLayout brakingPart;

  @NonNull
  public final TextView brakingText;

  @NonNull
  public final MaterialCardView cardGraph;

  @NonNull
  public final MaterialCardView cardRewardPointBalance;

  @NonNull
  public final Chip chipCountry;

  @NonNull
  public final ChipGroup chipGroupStateCountry;

  @NonNull
  public final Chip chipState;

  @NonNull
  public final MaterialCardView coachingPlaylistPart;

  @NonNull
  public final ImageView corneringImg;

  @NonNull
  public final RelativeLayout corneringPart;

  @NonNull
  public final TextView corneringText;

  @NonNull
  public final ImageView distractionImg;

  @NonNull
  public final RelativeLayout distractionPart;

  @NonNull
  public final TextView distractionText;

  @NonNull
  public final ImageView ecoImg;

  @NonNull
  public final RelativeLayout ecoPart;

  @NonNull
  public final ImageView ecoText;

  @NonNull
  public final MaterialCardView lastTripPart;

  @NonNull
  public final LinearLayout layoutLastTripCoaching;

  @NonNull
  public final ProgressBar progressBarLastTrip;

  @NonNull
  public final ImageView ratingbarLastTrip;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final RelativeLayout speedingContainer;

  @NonNull
  public final ImageView speedingImg;

  @NonNull
  public final TextView speedingText;

  @NonNull
  public final LineChart statChart;

  @NonNull
  public final TextView tvCoachingPlaylist;

  @NonNull
  public final TextView tvCompare;

  @NonNull
  public final TextView tvPercentageOfDrivers;

  @NonNull
  public final TextView tvRecentTripHead;

  @NonNull
  public final TextView tvRewardBadgesEarned;

  /**
   * The view parameters follow the field names in sorted order, and a subclass must pass them in
   * exactly that order. Ten of them are TextView, so two swapped TextView arguments still compile
   * and leave the wrong view behind a field.
   */
  protected FragmentDefenderCircleUserProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView accelerationImg, RelativeLayout accelerationPart,
      TextView accelerationText, ImageView brakingImg, RelativeLayout brakingPart,
      TextView brakingText, MaterialCardView cardGraph, MaterialCardView cardRewardPointBalance,
      Chip chipCountry, ChipGroup chipGroupStateCountry, Chip chipState,
      MaterialCardView coachingPlaylistPart, ImageView corneringImg, RelativeLayout corneringPart,
      TextView corneringText, ImageView distractionImg, RelativeLayout distractionPart,
      TextView distractionText, ImageView ecoImg, RelativeLayout ecoPart, ImageView ecoText,
      MaterialCardView lastTripPart, LinearLayout layoutLastTripCoaching,
      ProgressBar progressBarLastTrip, ImageView ratingbarLastTrip, HorizontalScrollView scrollView,
      RelativeLayout speedingContainer, ImageView speedingImg, TextView speedingText,
      LineChart statChart, TextView tvCoachingPlaylist, TextView tvCompare,
      TextView tvPercentageOfDrivers, TextView tvRecentTripHead, TextView tvRewardBadgesEarned) {
    // Java requires this call before any field assignment. The local field count is the number of
    // observable fields ViewDataBinding must watch for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.accelerationImg = accelerationImg;
    this.accelerationPart = accelerationPart;
    this.accelerationText = accelerationText;
    this.brakingImg = brakingImg;
    this.brakingPart = brakingPart;
    this.brakingText = brakingText;
    this.cardGraph = cardGraph;
    this.cardRewardPointBalance = cardRewardPointBalance;
    this.chipCountry = chipCountry;
    this.chipGroupStateCountry = chipGroupStateCountry;
    this.chipState = chipState;
    this.coachingPlaylistPart = coachingPlaylistPart;
    this.corneringImg = corneringImg;
    this.corneringPart = corneringPart;
    this.corneringText = corneringText;
    this.distractionImg = distractionImg;
    this.distractionPart = distractionPart;
    this.distractionText = distractionText;
    this.ecoImg = ecoImg;
    this.ecoPart = ecoPart;
    this.ecoText = ecoText;
    this.lastTripPart = lastTripPart;
    this.layoutLastTripCoaching = layoutLastTripCoaching;
    this.progressBarLastTrip = progressBarLastTrip;
    this.ratingbarLastTrip = ratingbarLastTrip;
    this.scrollView = scrollView;
    this.speedingContainer = speedingContainer;
    this.speedingImg = speedingImg;
    this.speedingText = speedingText;
    this.statChart = statChart;
    this.tvCoachingPlaylist = tvCoachingPlaylist;
    this.tvCompare = tvCompare;
    this.tvPercentageOfDrivers = tvPercentageOfDrivers;
    this.tvRecentTripHead = tvRecentTripHead;
    this.tvRewardBadgesEarned = tvRewardBadgesEarned;
  }

  /**
   * Uses DataBindingUtil's default component, so callers with no custom component can use this
   * form. As with LayoutInflater, attachToRoot true adds the inflated layout to root, and false
   * uses root only for layout parameters.
   */
  @NonNull
  public static FragmentDefenderCircleUserProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is a class call and the parent must supply the binding component
   */
  @Deprecated
  @NonNull
  public static FragmentDefenderCircleUserProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The explicit type argument fixes the return type of inflateInternal, so no cast is needed
    // here, unlike in bind below.
    return ViewDataBinding.<FragmentDefenderCircleUserProfileBinding>inflateInternal(inflater, R.layout.fragment_defender_circle_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDefenderCircleUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view is not attached anywhere and the caller must
    // add it to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is a class call and the parent must supply the binding component
   */
  @Deprecated
  @NonNull
  public static FragmentDefenderCircleUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag make this the parentless form of the four-argument
    // overload.
    return ViewDataBinding.<FragmentDefenderCircleUserProfileBinding>inflateInternal(inflater, R.layout.fragment_defender_circle_user_profile, null, false, component);
  }

  @NonNull
  public static FragmentDefenderCircleUserProfileBinding bind(@NonNull View view) {
    // For a view that was already inflated from this layout. It uses the default component, like
    // the no-component inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is a class call and the parent must supply the binding component
   */
  @Deprecated
  @NonNull
  public static FragmentDefenderCircleUserProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base binding type, hence the cast. The view should be the
    // root of an inflated fragment_defender_circle_user_profile layout so that the id lookup
    // matches this class.
    return (FragmentDefenderCircleUserProfileBinding) bind(component, view, R.layout.fragment_defender_circle_user_profile);
  }
}
