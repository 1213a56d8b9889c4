/*
 * Declares the fourteen views of the redeem-point layout, among them four value cards, a radio
 * group, two page layouts and the code and link texts. It also provides the static inflate and
 * bind routes for R.layout.activity_redeem_point. The overloads without a component forward with
 * DataBindingUtil.getDefaultComponent() to deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The protected constructor fills every
 * final field once, so all views must be resolved before it runs.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_redeem_point. */
public abstract class ActivityRedeemPointBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonHowToRedeem;

  @NonNull
  public final Button buttonRedeemCopy;

  /**
   * The card fields sort as 10, 15, 20, 5 because the names are ordered as text, and the
   * constructor parameters follow that same order.
   */
  @NonNull
  public final CardView card10Usd;

  @NonNull
  public final CardView card15Usd;

  @NonNull
  public final CardView card20Usd;

  @NonNull
  public final CardView card5Usd;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout layoutPage1;

  @NonNull
  public final LinearLayout layoutPage2;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final RadioGroup radioGroupPoint;

  @NonNull
  public final TextView textRedeemCode;

  @NonNull
  public final TextView textRedeemLink;

  @NonNull
  public final TextView tvHead;

  /**
   * Parameters arrive in alphabetical field order, not layout order, and the subclass must cast
   * each one from the matching bindings slot.
   */
  protected ActivityRedeemPointBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonHowToRedeem, Button buttonRedeemCopy, CardView card10Usd, CardView card15Usd, CardView card20Usd, CardView card5Usd, ImageView imageClose, LinearLayout layoutPage1, LinearLayout layoutPage2, ProgressBar progressCircular, RadioGroup radioGroupPoint, TextView textRedeemCode, TextView textRedeemLink, TextView tvHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonHowToRedeem = buttonHowToRedeem;
    this.buttonRedeemCopy = buttonRedeemCopy;
    this.card10Usd = card10Usd;
    this.card15Usd = card15Usd;
    this.card20Usd = card20Usd;
    this.card5Usd = card5Usd;
    this.imageClose = imageClose;
    this.layoutPage1 = layoutPage1;
    this.layoutPage2 = layoutPage2;
    this.progressCircular = progressCircular;
    this.radioGroupPoint = radioGroupPoint;
    this.textRedeemCode = textRedeemCode;
    this.textRedeemLink = textRedeemLink;
    this.tvHead = tvHead;
  }

  @NonNull
  public static ActivityRedeemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false lets root supply only layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRedeemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRedeemPointBinding>inflateInternal(inflater, R.layout.activity_redeem_point, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRedeemPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRedeemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached.
    return ViewDataBinding.<ActivityRedeemPointBinding>inflateInternal(inflater, R.layout.activity_redeem_point, null, false, component);
  }

  @NonNull
  public static ActivityRedeemPointBinding bind(@NonNull View view) {
    // For a view already inflated from activity_redeem_point; this overload fills in the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRedeemPointBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general binding returned for this layout id to this type.
    return (ActivityRedeemPointBinding)bind(component, view, R.layout.activity_redeem_point);
  }
}
