/*
 * Holds the main text and red asterisk views of the check-box coaching-session row together with
 * the row's bindable vm. It builds instances by inflating coaching_session_element_check_box_item
 * or by attaching to an inflated view. The concrete binding implements setVm, and getVm just reads
 * the protected field. The inflate and bind overloads without a component pass DataBindingUtil's
 * default component to their deprecated twins, which give the layout id to ViewDataBinding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_check_box_item; variable vm. */
public abstract class CoachingSessionElementCheckBoxItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView mainText;

  @NonNull
  public final ImageView redAsterisk;

  /**
   * Set through the concrete binding's setVm and read by getVm; it stays null until a model is
   * assigned.
   */
  @Bindable
  protected CoachingSessionCheckBoxViewModel mVm;

  /**
   * The concrete binding passes in the views it found in the inflated row, and they become the
   * final public fields.
   */
  protected CoachingSessionElementCheckBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView mainText, ImageView redAsterisk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainText = mainText;
    this.redAsterisk = redAsterisk;
  }

  /**
   * Left abstract so the concrete binding can decide how a new model is stored and rebound; the
   * annotation allows null.
   */
  public abstract void setVm(@Nullable CoachingSessionCheckBoxViewModel vm);

  @Nullable
  public CoachingSessionCheckBoxViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementCheckBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Only adds the default component; the parent and attach flag pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementCheckBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater, so the caller decides whether
    // the row joins the given parent.
    return ViewDataBinding.<CoachingSessionElementCheckBoxItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_check_box_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementCheckBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementCheckBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container until the caller adds the view.
    return ViewDataBinding.<CoachingSessionElementCheckBoxItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_check_box_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementCheckBoxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementCheckBoxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the check-box row layout.
    return (CoachingSessionElementCheckBoxItemBinding)bind(component, view, R.layout.coaching_session_element_check_box_item);
  }
}
