/*
 * Holds typed references to twenty-four views of layout activity_reward_redeem_point. Among them
 * are two CardViews with three TextViews named for each, several LinearLayout sections, a
 * ProgressBar, and TextViews for a redeem link and a security key. Every field is final and marked
 * non-null, and each is set once in the constructor. Instances come only from the static inflate
 * and bind methods. These add the default DataBindingComponent when none is given and pass this
 * layout's id to the ViewDataBinding helpers, which create the concrete subclass that supplies the
 * views.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_reward_redeem_point. */
public abstract class ActivityRewardRedeemPointBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonSection;

  /**
   * The cardTwo fields mirror the cardOne set one for one: a CardView plus amount description,
   * amount value and point value TextViews.
   */
  @NonNull
  public final CardView cardOne;

  @NonNull
  public final TextView cardOneAmountDescription;

  @NonNull
  public final TextView cardOneAmountValue;

  @NonNull
  public final TextView cardOnePointValue;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final TextView cardTwoAmountDescription;

  @NonNull
  public final TextView cardTwoAmountValue;

  @NonNull
  public final TextView cardTwoPointValue;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final LinearLayout ecoLabRedeemResultSection;

  @NonNull
  public final TextView ecoLabRedeemResultSectionNote;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final LinearLayout layoutPage1;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final TextView redeemDescription;

  @NonNull
  public final TextView redeemLinkText;

  @NonNull
  public final TextView redeemLinkValue;

  @NonNull
  public final LinearLayout redeemPointsContainer;

  @NonNull
  public final LinearLayout redeemResultSection;

  @NonNull
  public final TextView securityKeyTitle;

  @NonNull
  public final TextView securityKeyValue;

  @NonNull
  public final TextView tvHead;

  /**
   * Takes twenty-four views after the three ViewDataBinding arguments, in field-name order. Every
   * assignment below is positional, and fourteen of the views are plain TextViews. So a subclass
   * that swaps two of them, such as cardOneAmountValue and cardOnePointValue, would compile yet
   * bind the wrong view.
   */
  protected ActivityRewardRedeemPointBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonSection, CardView cardOne, TextView cardOneAmountDescription, TextView cardOneAmountValue, TextView cardOnePointValue, CardView cardTwo, TextView cardTwoAmountDescription, TextView cardTwoAmountValue, TextView cardTwoPointValue, ImageView closeButton, ImageView copyIcon, LinearLayout ecoLabRedeemResultSection, TextView ecoLabRedeemResultSectionNote, ImageView imageHead, LinearLayout layoutPage1, ProgressBar progressCircular, TextView redeemDescription, TextView redeemLinkText, TextView redeemLinkValue, LinearLayout redeemPointsContainer, LinearLayout redeemResultSection, TextView securityKeyTitle, TextView securityKeyValue, TextView tvHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSection = buttonSection;
    this.cardOne = cardOne;
    this.cardOneAmountDescription = cardOneAmountDescription;
    this.cardOneAmountValue = cardOneAmountValue;
    this.cardOnePointValue = cardOnePointValue;
    this.cardTwo = cardTwo;
    this.cardTwoAmountDescription = cardTwoAmountDescription;
    this.cardTwoAmountValue = cardTwoAmountValue;
    this.cardTwoPointValue = cardTwoPointValue;
    this.closeButton = closeButton;
    this.copyIcon = copyIcon;
    this.ecoLabRedeemResultSection = ecoLabRedeemResultSection;
    this.ecoLabRedeemResultSectionNote = ecoLabRedeemResultSectionNote;
    this.imageHead = imageHead;
    this.layoutPage1 = layoutPage1;
    this.progressCircular = progressCircular;
    this.redeemDescription = redeemDescription;
    this.redeemLinkText = redeemLinkText;
    this.redeemLinkValue = redeemLinkValue;
    this.redeemPointsContainer = redeemPointsContainer;
    this.redeemResultSection = redeemResultSection;
    this.securityKeyTitle = securityKeyTitle;
    this.securityKeyValue = securityKeyValue;
    this.tvHead = tvHead;
  }

  @NonNull
  public static ActivityRewardRedeemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the caller's parent and attach flag through and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardRedeemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding for the new views.
    return ViewDataBinding.<ActivityRewardRedeemPointBinding>inflateInternal(inflater, R.layout.activity_reward_redeem_point, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRewardRedeemPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardRedeemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root's layout_ attributes unresolved and
    // the view unattached, so the caller must add it.
    return ViewDataBinding.<ActivityRewardRedeemPointBinding>inflateInternal(inflater, R.layout.activity_reward_redeem_point, null, false, component);
  }

  @NonNull
  public static ActivityRewardRedeemPointBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRewardRedeemPointBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated activity_reward_redeem_point, and the cast
    // assumes that the binding found for that layout id is this type.
    return (ActivityRewardRedeemPointBinding)bind(component, view, R.layout.activity_reward_redeem_point);
  }
}
