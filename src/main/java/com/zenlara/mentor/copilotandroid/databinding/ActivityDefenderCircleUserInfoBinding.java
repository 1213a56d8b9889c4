/*
 * Holds the views of the defender circle user info layout as public, non-null final fields and
 * provides static factories that inflate R.layout.activity_defender_circle_user_info or attach to
 * an existing view of it. Each inflate overload ends in ViewDataBinding.inflateInternal, and those
 * without a component argument use DataBindingUtil.getDefaultComponent(). Besides standard
 * widgets, the fields include a HERE SDK MapViewLite and a NumberIndicator. The protected
 * constructor sets them once, and the concrete subclass calls it with views already found in the
 * inflated tree.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.custom.NumberIndicator;
import com.here.sdk.mapviewlite.MapViewLite;

public abstract class ActivityDefenderCircleUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout circleUserFragment;

  @NonNull
  public final LinearLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final RelativeLayout mapOverlay;

  /**
   * Only stored here; this class makes no calls on the map view.
   */
  @NonNull
  public final MapViewLite mapview;

  @NonNull
  public final RelativeLayout msgContainer;

  @NonNull
  public final ImageView msgImg;

  /**
   * A custom view type, held like the other fields and set only through the constructor.
   */
  @NonNull
  public final NumberIndicator msgIndicator;

  @NonNull
  public final RelativeLayout profileContainer;

  @NonNull
  public final ImageView profileImg;

  @NonNull
  public final RelativeLayout profileMapContainer;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userName;

  /**
   * The subclass passes the views by position, so adding or reordering a field means changing this
   * parameter list and the subclass's argument list together.
   */
  protected ActivityDefenderCircleUserInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout circleUserFragment, LinearLayout collapsingToolbar,
      RelativeLayout headerView, ImageView imageClose, ImageView ivUser,
      RelativeLayout mapOverlay, MapViewLite mapview, RelativeLayout msgContainer,
      ImageView msgImg, NumberIndicator msgIndicator, RelativeLayout profileContainer,
      ImageView profileImg, RelativeLayout profileMapContainer, LinearLayout tabContainer,
      TextView textLocation, TextView textName, Toolbar toolbar, TextView userName) {
    // The component and local field count go to ViewDataBinding before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.circleUserFragment = circleUserFragment;
    this.collapsingToolbar = collapsingToolbar;
    this.headerView = headerView;
    this.imageClose = imageClose;
    this.ivUser = ivUser;
    this.mapOverlay = mapOverlay;
    this.mapview = mapview;
    this.msgContainer = msgContainer;
    this.msgImg = msgImg;
    this.msgIndicator = msgIndicator;
    this.profileContainer = profileContainer;
    this.profileImg = profileImg;
    this.profileMapContainer = profileMapContainer;
    this.tabContainer = tabContainer;
    this.textLocation = textLocation;
    this.textName = textName;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  @NonNull
  public static ActivityDefenderCircleUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root may be null, in which case nothing is attached even
    // if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDefenderCircleUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<ActivityDefenderCircleUserInfoBinding>inflateInternal(inflater, R.layout.activity_defender_circle_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderCircleUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDefenderCircleUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderCircleUserInfoBinding>inflateInternal(inflater, R.layout.activity_defender_circle_user_info, null, false, component);
  }

  public static ActivityDefenderCircleUserInfoBinding bind(@NonNull View view) {
    // The view passed in must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDefenderCircleUserInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds or creates the binding for an already inflated view; the cast expects a binding of
    // this layout's type.
    return (ActivityDefenderCircleUserInfoBinding)bind(component, view, R.layout.activity_defender_circle_user_info);
  }
}
