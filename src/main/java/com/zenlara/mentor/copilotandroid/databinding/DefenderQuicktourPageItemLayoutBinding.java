/*
 * Exposes the eleven views of a quick-tour page layout as final fields: title, description, an
 * image and a close icon, a top RelativeLayout, a main LinearLayout, a Space, and title and
 * description labels for points history and redemption history. Static methods either inflate
 * R.layout.defender_quicktour_page_item_layout or bind an already inflated view of it, and each
 * returns this binding type. Every overload without a component passes the default
 * DataBindingComponent to the overload that calls into ViewDataBinding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public abstract class DefenderQuicktourPageItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  /**
   * A Space is an empty view that only takes up room in the layout.
   */
  @NonNull
  public final Space emptySpace;

  /**
   * ImageFilterView comes from the ConstraintLayout utilities.
   */
  @NonNull
  public final ImageFilterView image;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView pointsHistoryDesc;

  @NonNull
  public final TextView pointsHistoryTitle;

  @NonNull
  public final TextView redemptionHistoryDesc;

  @NonNull
  public final TextView redemptionHistoryTitle;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the subclass's number of observable slots. The view arguments are assigned
   * by position in alphabetical order of field name, so a subclass must pass them in exactly this
   * sequence.
   */
  protected DefenderQuicktourPageItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, Space emptySpace, ImageFilterView image,
      ImageView imageClose, RelativeLayout layoutTop, LinearLayout main, TextView pointsHistoryDesc,
      TextView pointsHistoryTitle, TextView redemptionHistoryDesc, TextView redemptionHistoryTitle,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.emptySpace = emptySpace;
    this.image = image;
    this.imageClose = imageClose;
    this.layoutTop = layoutTop;
    this.main = main;
    this.pointsHistoryDesc = pointsHistoryDesc;
    this.pointsHistoryTitle = pointsHistoryTitle;
    this.redemptionHistoryDesc = redemptionHistoryDesc;
    this.redemptionHistoryTitle = redemptionHistoryTitle;
    this.title = title;
  }

  @NonNull
  public static DefenderQuicktourPageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderQuicktourPageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through the base class and returns the result typed as this binding.
    return ViewDataBinding.<DefenderQuicktourPageItemLayoutBinding>inflateInternal(inflater, R.layout.defender_quicktour_page_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DefenderQuicktourPageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderQuicktourPageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<DefenderQuicktourPageItemLayoutBinding>inflateInternal(inflater, R.layout.defender_quicktour_page_item_layout, null, false, component);
  }

  public static DefenderQuicktourPageItemLayoutBinding bind(@NonNull View view) {
    // Binds an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefenderQuicktourPageItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base class's result for this view and this layout resource to this binding type.
    return (DefenderQuicktourPageItemLayoutBinding)bind(component, view, R.layout.defender_quicktour_page_item_layout);
  }
}
