/*
 * Gives typed, non-null access to sixteen views of the activity_more layout, plus static helpers
 * to inflate it or bind an inflated copy. The helpers without a component add DataBindingUtil's
 * default one and forward to deprecated overloads, which call inflateInternal or the base bind
 * with R.layout.activity_more. The protected constructor stores every view reference once, and the
 * final fields keep them for the binding's lifetime. Its sixteen view parameters are in
 * alphabetical order of field name, so a subclass must pass views in that order, not in layout
 * order.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_more. */
public abstract class ActivityMoreBinding extends ViewDataBinding {
  /**
   * Each field below is final and assigned only by the constructor, from a view that the subclass
   * found by id.
   */
  @NonNull
  public final TextView appVersionName;

  @NonNull
  public final Button buttonLogout;

  @NonNull
  public final TextView devIsOn;

  /**
   * A LinearLayout, and devIsOn is a TextView. Both are set once, like the other fields.
   */
  @NonNull
  public final LinearLayout devModeContainer;

  @NonNull
  public final LinearLayout layoutContactSupport;

  @NonNull
  public final LinearLayout layoutMyProfile;

  @NonNull
  public final LinearLayout layoutNotification;

  @NonNull
  public final LinearLayout layoutPrivacyNotice;

  @NonNull
  public final LinearLayout layoutReferFriend;

  @NonNull
  public final LinearLayout layoutResourceCenter;

  @NonNull
  public final LinearLayout layoutSaveOnInsurance;

  @NonNull
  public final LinearLayout layoutTermsOfService;

  @NonNull
  public final LinearLayout layoutUnit;

  @NonNull
  public final ImageView morePageCloseIcon;

  @NonNull
  public final TextView morePageSetting;

  @NonNull
  public final TextView unitText;

  /**
   * Parameters run alphabetically from appVersionName to unitText. Swapping two of the same type
   * would compile but wire the wrong view.
   */
  protected ActivityMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appVersionName, Button buttonLogout, TextView devIsOn, LinearLayout devModeContainer, LinearLayout layoutContactSupport, LinearLayout layoutMyProfile, LinearLayout layoutNotification, LinearLayout layoutPrivacyNotice, LinearLayout layoutReferFriend, LinearLayout layoutResourceCenter, LinearLayout layoutSaveOnInsurance, LinearLayout layoutTermsOfService, LinearLayout layoutUnit, ImageView morePageCloseIcon, TextView morePageSetting, TextView unitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersionName = appVersionName;
    this.buttonLogout = buttonLogout;
    this.devIsOn = devIsOn;
    this.devModeContainer = devModeContainer;
    this.layoutContactSupport = layoutContactSupport;
    this.layoutMyProfile = layoutMyProfile;
    this.layoutNotification = layoutNotification;
    this.layoutPrivacyNotice = layoutPrivacyNotice;
    this.layoutReferFriend = layoutReferFriend;
    this.layoutResourceCenter = layoutResourceCenter;
    this.layoutSaveOnInsurance = layoutSaveOnInsurance;
    this.layoutTermsOfService = layoutTermsOfService;
    this.layoutUnit = layoutUnit;
    this.morePageCloseIcon = morePageCloseIcon;
    this.morePageSetting = morePageSetting;
    this.unitText = unitText;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_more with the given parent and attach flag. With attachToRoot false, root
    // is used only for layout parameters.
    return ViewDataBinding.<ActivityMoreBinding>inflateInternal(inflater, R.layout.activity_more, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload that uses a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view has no parent until the
    // caller adds it.
    return ViewDataBinding.<ActivityMoreBinding>inflateInternal(inflater, R.layout.activity_more, null, false, component);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View view) {
    // Adds the default component and forwards.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast requires it to come from activity_more.
    return (ActivityMoreBinding)bind(component, view, R.layout.activity_more);
  }
}
