/*
 * Exposes typed, final references to the views of the fragment_defender_dashboard layout, plus
 * static factories that inflate that layout or bind an existing view to it. The inflate and bind
 * overloads without a component argument look up DataBindingUtil's default component and forward
 * to the deprecated overloads, which pass the layout id to ViewDataBinding. A concrete subclass
 * finds the views and gives them to the protected constructor. The constructor stores each view in
 * the public field of the same name for fragment code to read.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.ui.custom.LineChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Many fields share names with FragmentDefenderCircleUserProfileBinding: the metric rows, chart,
 * chips and last-trip card. The two classes have no common type beyond ViewDataBinding, though, so
 * code that fills both layouts must be written once per class.
 */
public abstract class FragmentDefenderDashboardBinding extends ViewDataBinding {
  /**
   * Each driving metric comes as a group of fields: a RelativeLayout named *Part, a view named
   * *Img and a view named *Text. This holds for acceleration, braking, cornering, distraction, eco
   * and fico, and speeding names its RelativeLayout speedingContainer.
   */
  @NonNull
  public final ImageView accelerationImg;

  @NonNull
  public final RelativeLayout accelerationPart;

  @NonNull
  public final TextView accelerationText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bottomLeft;

  @NonNull
  public final LinearLayout bottomRight;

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
  public final MaterialCardView cardTipOfDay;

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
  public final ImageView ficoImg;

  @NonNull
  public final RelativeLayout ficoPart;

  @NonNull
  public final TextView ficoText;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ImageView imgPlaylistItemBg;

  @NonNull
  public final ImageView ivAddPhoto;

  /**
   * Typed as CircleImageView from the de.hdodenhof circleimageview library, so this layout needs
   * that library on the classpath.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivCloseTipOfDay;

  @NonNull
  public final ImageView ivTipOfDay;

  /**
   * Held only as a plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View jerryView;

  @NonNull
  public final MaterialCardView lastTripPart;

  @NonNull
  public final RelativeLayout layoutAvatar;

  @NonNull
  public final LinearLayout layoutLastTripCoaching;

  @NonNull
  public final RelativeLayout layoutStats;

  @NonNull
  public final RelativeLayout layoutSummery;

  /**
   * There are two scroll containers, and their names do not say the direction. mainScrollView is a
   * vertical ScrollView, while scrollView below is a HorizontalScrollView.
   */
  @NonNull
  public final ScrollView mainScrollView;

  /**
   * A material LinearProgressIndicator, not a platform ProgressBar, so its API follows the
   * material components library.
   */
  @NonNull
  public final LinearProgressIndicator progressBarToolbar;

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

  /**
   * This is the androidx.appcompat Toolbar rather than android.widget.Toolbar, which is the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topRight;

  /**
   * Spelled topleft with a lower-case l, unlike topRight. Code must use the exact spelling.
   */
  @NonNull
  public final LinearLayout topleft;

  @NonNull
  public final TextView tvBadges;

  @NonNull
  public final TextView tvCoachingPlaylist;

  @NonNull
  public final TextView tvCompare;

  @NonNull
  public final TextView tvDescriptionTipOfDay;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvMiles;

  @NonNull
  public final TextView tvNoTripPlaceholder;

  @NonNull
  public final TextView tvPercentageOfDrivers;

  @NonNull
  public final TextView tvRecentTripHead;

  @NonNull
  public final TextView tvRewardPointsBalance;

  @NonNull
  public final TextView tvTitleTipOfDay;

  @NonNull
  public final TextView tvTrips;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUserScore;

  /**
   * The 65 view parameters follow the field names in sorted, case-sensitive order, which puts
   * topRight before topleft. A subclass must pass them in exactly this order. Twenty of them are
   * TextView, so two swapped TextView arguments still compile and attach the wrong view to a
   * field.
   */
  protected FragmentDefenderDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView accelerationImg, RelativeLayout accelerationPart,
      TextView accelerationText, AppBarLayout appBar, LinearLayout bottomLeft,
      LinearLayout bottomRight, ImageView brakingImg, RelativeLayout brakingPart,
      TextView brakingText, MaterialCardView cardGraph, MaterialCardView cardRewardPointBalance,
      MaterialCardView cardTipOfDay, Chip chipCountry, ChipGroup chipGroupStateCountry,
      Chip chipState, MaterialCardView coachingPlaylistPart, ImageView corneringImg,
      RelativeLayout corneringPart, TextView corneringText, ImageView distractionImg,
      RelativeLayout distractionPart, TextView distractionText, ImageView ecoImg,
      RelativeLayout ecoPart, ImageView ecoText, ImageView ficoImg, RelativeLayout ficoPart,
      TextView ficoText, ImageView imageMenu, ImageView imgPlaylistItemBg, ImageView ivAddPhoto,
      CircleImageView ivAvatar, ImageView ivCloseTipOfDay, ImageView ivTipOfDay, View jerryView,
      MaterialCardView lastTripPart, RelativeLayout layoutAvatar,
      LinearLayout layoutLastTripCoaching, RelativeLayout layoutStats, RelativeLayout layoutSummery,
      ScrollView mainScrollView, LinearProgressIndicator progressBarToolbar,
      ImageView ratingbarLastTrip, HorizontalScrollView scrollView, RelativeLayout speedingContainer,
      ImageView speedingImg, TextView speedingText, LineChart statChart, Toolbar toolbar,
      LinearLayout topRight, LinearLayout topleft, TextView tvBadges, TextView tvCoachingPlaylist,
      TextView tvCompare, TextView tvDescriptionTipOfDay, TextView tvHours, TextView tvMiles,
      TextView tvNoTripPlaceholder, TextView tvPercentageOfDrivers, TextView tvRecentTripHead,
      TextView tvRewardPointsBalance, TextView tvTitleTipOfDay, TextView tvTrips, TextView tvUnit,
      TextView tvUserScore) {
    // Must come before the field assignments, as Java requires. The root and component reach
    // ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.accelerationImg = accelerationImg;
    this.accelerationPart = accelerationPart;
    this.accelerationText = accelerationText;
    this.appBar = appBar;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
    this.brakingImg = brakingImg;
    this.brakingPart = brakingPart;
    this.brakingText = brakingText;
    this.cardGraph = cardGraph;
    this.cardRewardPointBalance = cardRewardPointBalance;
    this.cardTipOfDay = cardTipOfDay;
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
    this.ficoImg = ficoImg;
    this.ficoPart = ficoPart;
    this.ficoText = ficoText;
    this.imageMenu = imageMenu;
    this.imgPlaylistItemBg = imgPlaylistItemBg;
    this.ivAddPhoto = ivAddPhoto;
    this.ivAvatar = ivAvatar;
    this.ivCloseTipOfDay = ivCloseTipOfDay;
    this.ivTipOfDay = ivTipOfDay;
    this.jerryView = jerryView;
    this.lastTripPart = lastTripPart;
    this.layoutAvatar = layoutAvatar;
    this.layoutLastTripCoaching = layoutLastTripCoaching;
    this.layoutStats = layoutStats;
    this.layoutSummery = layoutSummery;
    this.mainScrollView = mainScrollView;
    this.progressBarToolbar = progressBarToolbar;
    this.ratingbarLastTrip = ratingbarLastTrip;
    this.scrollView = scrollView;
    this.speedingContainer = speedingContainer;
    this.speedingImg = speedingImg;
    this.speedingText = speedingText;
    this.statChart = statChart;
    this.toolbar = toolbar;
    this.topRight = topRight;
    this.topleft = topleft;
    this.tvBadges = tvBadges;
    this.tvCoachingPlaylist = tvCoachingPlaylist;
    this.tvCompare = tvCompare;
    this.tvDescriptionTipOfDay = tvDescriptionTipOfDay;
    this.tvHours = tvHours;
    this.tvMiles = tvMiles;
    this.tvNoTripPlaceholder = tvNoTripPlaceholder;
    this.tvPercentageOfDrivers = tvPercentageOfDrivers;
    this.tvRecentTripHead = tvRecentTripHead;
    this.tvRewardPointsBalance = tvRewardPointsBalance;
    this.tvTitleTipOfDay = tvTitleTipOfDay;
    this.tvTrips = tvTrips;
    this.tvUnit = tvUnit;
    this.tvUserScore = tvUserScore;
  }

  /**
   * The non-deprecated entry point: it supplies DataBindingUtil's default component. With
   * attachToRoot false, root serves only for layout parameters and the view is left unattached.
   */
  @NonNull
  public static FragmentDefenderDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is a class call and the parent must supply the binding component
   */
  @Deprecated
  @NonNull
  public static FragmentDefenderDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument makes inflateInternal return this class directly, so no cast is needed.
    return ViewDataBinding.<FragmentDefenderDashboardBinding>inflateInternal(inflater, R.layout.fragment_defender_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDefenderDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the caller receives a detached root view and must add it to a hierarchy
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is a class call and the parent must supply the binding component
   */
  @Deprecated
  @NonNull
  public static FragmentDefenderDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach flag, matching the no-root overload above.
    return ViewDataBinding.<FragmentDefenderDashboardBinding>inflateInternal(inflater, R.layout.fragment_defender_dashboard, null, false, component);
  }

  @NonNull
  public static FragmentDefenderDashboardBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_defender_dashboard. It uses the default component,
    // like the plain inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This routine is a class call and the parent must supply the binding component
   */
  @Deprecated
  @NonNull
  public static FragmentDefenderDashboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, hence the cast to this class.
    return (FragmentDefenderDashboardBinding) bind(component, view, R.layout.fragment_defender_dashboard);
  }
}
