/*
 * Exposes the thirteen views of a course playlist row as final fields. These are the category,
 * description and completed-date labels, a play/replay layout with an image and a circular
 * progress indicator, three button layouts and four text buttons (start, resume, retake, rate).
 * Static methods either inflate this layout or bind an existing view of it, and each returns this
 * binding type. The overloads without a component pass the default DataBindingComponent to the
 * overload that calls into ViewDataBinding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class DefenderPlayListItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonRate;

  @NonNull
  public final TextView buttonResume;

  @NonNull
  public final TextView buttonRetake;

  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final TextView courseCategory;

  @NonNull
  public final TextView courseCompletedDate;

  @NonNull
  public final TextView courseDesc;

  @NonNull
  public final ImageView ivPlayReplay;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutButtonsAssigned;

  @NonNull
  public final LinearLayout layoutButtonsCompleted;

  @NonNull
  public final RelativeLayout layoutPlayReplay;

  /**
   * The progress indicator comes from the Material Components library.
   */
  @NonNull
  public final CircularProgressIndicator progressPlaybackPosition;

  /**
   * The view arguments appear in alphabetical order of field name rather than layout order. The
   * subclass must pass them in exactly this sequence, because each one is assigned by position.
   */
  protected DefenderPlayListItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonRate, TextView buttonResume, TextView buttonRetake,
      TextView buttonStart, TextView courseCategory, TextView courseCompletedDate,
      TextView courseDesc, ImageView ivPlayReplay, LinearLayout layoutButtons,
      LinearLayout layoutButtonsAssigned, LinearLayout layoutButtonsCompleted,
      RelativeLayout layoutPlayReplay, CircularProgressIndicator progressPlaybackPosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRate = buttonRate;
    this.buttonResume = buttonResume;
    this.buttonRetake = buttonRetake;
    this.buttonStart = buttonStart;
    this.courseCategory = courseCategory;
    this.courseCompletedDate = courseCompletedDate;
    this.courseDesc = courseDesc;
    this.ivPlayReplay = ivPlayReplay;
    this.layoutButtons = layoutButtons;
    this.layoutButtonsAssigned = layoutButtonsAssigned;
    this.layoutButtonsCompleted = layoutButtonsCompleted;
    this.layoutPlayReplay = layoutPlayReplay;
    this.progressPlaybackPosition = progressPlaybackPosition;
  }

  @NonNull
  public static DefenderPlayListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderPlayListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.defender_play_list_item_layout through the base class and returns the
    // result typed as this binding.
    return ViewDataBinding.<DefenderPlayListItemLayoutBinding>inflateInternal(inflater, R.layout.defender_play_list_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DefenderPlayListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderPlayListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new root gets no layout
    // parameters from a parent.
    return ViewDataBinding.<DefenderPlayListItemLayoutBinding>inflateInternal(inflater, R.layout.defender_play_list_item_layout, null, false, component);
  }

  public static DefenderPlayListItemLayoutBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefenderPlayListItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base class's result for this view and this layout resource to this binding type.
    return (DefenderPlayListItemLayoutBinding)bind(component, view, R.layout.defender_play_list_item_layout);
  }
}
