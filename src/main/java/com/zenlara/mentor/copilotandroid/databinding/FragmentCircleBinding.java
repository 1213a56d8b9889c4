/*
 * Gives typed access to thirteen views of the fragment_circle layout, among them a MapViewLite,
 * several ImageViews, a LinearLayoutCompat and a NumberIndicator. As in the other bindings, the
 * inflate and bind overloads go to ViewDataBinding with R.layout.fragment_circle, and they use the
 * default component when none is passed. FragmentCircleBindingImpl supplies the views to the
 * protected constructor, which is the only place the final fields are assigned.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.here.sdk.mapviewlite.MapViewLite;
import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.custom.NumberIndicator;

/** Binding for layout fragment_circle. */
public abstract class FragmentCircleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout badgesContainer;

  /**
   * Typed as the AppCompat LinearLayoutCompat rather than the platform LinearLayout, so the layout
   * must declare that class for the subclass cast to succeed.
   */
  @NonNull
  public final LinearLayoutCompat bottomSheet;

  @NonNull
  public final FrameLayout fragmentContainerCircle;

  @NonNull
  public final LinearLayout leaderboardContainer;

  @NonNull
  public final ImageView mapPlaceholder;

  /**
   * Typed as the HERE SDK MapViewLite; this binding only stores the reference and makes no calls
   * on it.
   */
  @NonNull
  public final MapViewLite mapviewHereMap;

  @NonNull
  public final RelativeLayout msgContainer;

  @NonNull
  public final ImageView msgImg;

  /**
   * NumberIndicator is a project class, not a platform widget, so the subclass cast depends on the
   * layout declaring that exact type.
   */
  @NonNull
  public final NumberIndicator msgIndicator;

  @NonNull
  public final ImageView profileImg;

  @NonNull
  public final ImageView rewardImg;

  @NonNull
  public final TextView textCurrentCircle;

  @NonNull
  public final TextView textNoOneSharing;

  /**
   * The thirteen views are taken in alphabetical field order; FragmentCircleBindingImpl reorders
   * the layout slots to fit, so adding or renaming a view changes both argument lists.
   */
  protected FragmentCircleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout badgesContainer, LinearLayoutCompat bottomSheet, FrameLayout fragmentContainerCircle, LinearLayout leaderboardContainer, ImageView mapPlaceholder, MapViewLite mapviewHereMap, RelativeLayout msgContainer, ImageView msgImg, NumberIndicator msgIndicator, ImageView profileImg, ImageView rewardImg, TextView textCurrentCircle, TextView textNoOneSharing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgesContainer = badgesContainer;
    this.bottomSheet = bottomSheet;
    this.fragmentContainerCircle = fragmentContainerCircle;
    this.leaderboardContainer = leaderboardContainer;
    this.mapPlaceholder = mapPlaceholder;
    this.mapviewHereMap = mapviewHereMap;
    this.msgContainer = msgContainer;
    this.msgImg = msgImg;
    this.msgIndicator = msgIndicator;
    this.profileImg = profileImg;
    this.rewardImg = rewardImg;
    this.textCurrentCircle = textCurrentCircle;
    this.textNoOneSharing = textNoOneSharing;
  }

  @NonNull
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; this overload is the one to call when no custom component is
    // needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root; with false, root only resolves the layout
    // parameters of the top view.
    return ViewDataBinding.<FragmentCircleBinding>inflateInternal(inflater, R.layout.fragment_circle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the top view has no layout parameters yet.
    return ViewDataBinding.<FragmentCircleBinding>inflateInternal(inflater, R.layout.fragment_circle, null, false, component);
  }

  @NonNull
  public static FragmentCircleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is only a FragmentCircleBinding when the view was inflated from fragment_circle.
    return (FragmentCircleBinding)bind(component, view, R.layout.fragment_circle);
  }
}
