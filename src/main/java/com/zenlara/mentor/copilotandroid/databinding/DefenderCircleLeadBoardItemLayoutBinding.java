/*
 * Exposes the eight views of a leaderboard row layout as final fields: rank, icon, name and score
 * labels, a red dot, a navigation icon, an arrow and the root container. Static methods either
 * inflate that layout or bind an already inflated view, and each returns this binding type. The
 * overloads that take no component pass the default DataBindingComponent to the overload that
 * does, which calls into the ViewDataBinding base class.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class DefenderCircleLeadBoardItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final TextView rankNumber;

  /**
   * redDot is held as a plain View, not as an image or text view.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userScore;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The view arguments
   * are stored in the order given, so a subclass must pass them in exactly this order.
   */
  protected DefenderCircleLeadBoardItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, ImageView ivNavigation, TextView rankNumber,
      View redDot, LinearLayout rootContainer, CircleImageView userIcon, TextView userName,
      TextView userScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.ivNavigation = ivNavigation;
    this.rankNumber = rankNumber;
    this.redDot = redDot;
    this.rootContainer = rootContainer;
    this.userIcon = userIcon;
    this.userName = userName;
    this.userScore = userScore;
  }

  @NonNull
  public static DefenderCircleLeadBoardItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderCircleLeadBoardItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefenderCircleLeadBoardItemLayoutBinding>inflateInternal(inflater, R.layout.defender_circle_lead_board_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DefenderCircleLeadBoardItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderCircleLeadBoardItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new root gets no layout
    // parameters from a parent.
    return ViewDataBinding.<DefenderCircleLeadBoardItemLayoutBinding>inflateInternal(inflater, R.layout.defender_circle_lead_board_item_layout, null, false, component);
  }

  public static DefenderCircleLeadBoardItemLayoutBinding bind(@NonNull View view) {
    // Binds an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefenderCircleLeadBoardItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base class's result for this view and this layout resource to this binding type.
    return (DefenderCircleLeadBoardItemLayoutBinding)bind(component, view, R.layout.defender_circle_lead_board_item_layout);
  }
}
