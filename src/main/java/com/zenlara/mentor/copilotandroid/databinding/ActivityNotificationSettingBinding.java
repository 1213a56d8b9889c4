/*
 * Declares the view holders for the notification-setting screen and the static ways to obtain
 * them. The inflate overloads build a new view tree from R.layout.activity_notification_setting,
 * and the bind overloads attach to a view tree that already exists. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to their deprecated twins, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id. The protected
 * constructor fills every final field once, so a subclass must supply every view up front.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_notification_setting. */
public abstract class ActivityNotificationSettingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout circleNotificationContainer;

  @NonNull
  public final SwitchCompat circleNotificationSwitch;

  @NonNull
  public final View dividerSpeeding;

  @NonNull
  public final View dividerTripsTips;

  @NonNull
  public final RelativeLayout drivingTipsContainer;

  @NonNull
  public final SwitchCompat drivingTipsSwitch;

  @NonNull
  public final RelativeLayout mentorRewardsContainer;

  @NonNull
  public final SwitchCompat mentorRewardsNotificationSwitch;

  @NonNull
  public final ImageView notificationBackButton;

  @NonNull
  public final ConstraintLayout notificationToolbar;

  @NonNull
  public final TextView notificationToolbarTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout speedingAlertContainer;

  @NonNull
  public final SwitchCompat speedingAlertNotificationSwitch;

  @NonNull
  public final SwitchCompat tripNotificationSwitch;

  /**
   * Arguments follow the field names in alphabetical order, not the order of views in the layout,
   * and the Impl subclass supplies them by casting slots of its bindings array. _localFieldCount
   * goes to ViewDataBinding as the number of observed local fields.
   */
  protected ActivityNotificationSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout circleNotificationContainer, SwitchCompat circleNotificationSwitch, View dividerSpeeding, View dividerTripsTips, RelativeLayout drivingTipsContainer, SwitchCompat drivingTipsSwitch, RelativeLayout mentorRewardsContainer, SwitchCompat mentorRewardsNotificationSwitch, ImageView notificationBackButton, ConstraintLayout notificationToolbar, TextView notificationToolbarTitle, ProgressBar progressBar, RelativeLayout speedingAlertContainer, SwitchCompat speedingAlertNotificationSwitch, SwitchCompat tripNotificationSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleNotificationContainer = circleNotificationContainer;
    this.circleNotificationSwitch = circleNotificationSwitch;
    this.dividerSpeeding = dividerSpeeding;
    this.dividerTripsTips = dividerTripsTips;
    this.drivingTipsContainer = drivingTipsContainer;
    this.drivingTipsSwitch = drivingTipsSwitch;
    this.mentorRewardsContainer = mentorRewardsContainer;
    this.mentorRewardsNotificationSwitch = mentorRewardsNotificationSwitch;
    this.notificationBackButton = notificationBackButton;
    this.notificationToolbar = notificationToolbar;
    this.notificationToolbarTitle = notificationToolbarTitle;
    this.progressBar = progressBar;
    this.speedingAlertContainer = speedingAlertContainer;
    this.speedingAlertNotificationSwitch = speedingAlertNotificationSwitch;
    this.tripNotificationSwitch = tripNotificationSwitch;
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing attachToRoot true adds the new tree to root; with false, root only supplies layout
    // parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // This overload is deprecated, yet every inflate with a parent still passes through it,
    // because the three-argument overload forwards here.
    return ViewDataBinding.<ActivityNotificationSettingBinding>inflateInternal(inflater, R.layout.activity_notification_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and attachToRoot false, so the returned root view is detached and its layout
    // parameters are not resolved against any parent.
    return ViewDataBinding.<ActivityNotificationSettingBinding>inflateInternal(inflater, R.layout.activity_notification_setting, null, false, component);
  }

  @NonNull
  public static ActivityNotificationSettingBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout, for example one set with
    // setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a general ViewDataBinding, so the cast narrows it to this
    // layout's type.
    return (ActivityNotificationSettingBinding)bind(component, view, R.layout.activity_notification_setting);
  }
}
