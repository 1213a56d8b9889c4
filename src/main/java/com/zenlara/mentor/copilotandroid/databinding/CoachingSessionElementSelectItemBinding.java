/*
 * Binds the coaching_session_element_select_item layout to a CoachingSessionSelectViewModel and
 * exposes its spinner, label and red asterisk views as final fields. Every static inflate and bind
 * factory resolves to that one layout resource, and the overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The view model is assigned through the abstract
 * setVm, so the concrete subclass decides how the change schedules a rebind, while getVm only
 * returns the stored mVm.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementSelectItemBinding extends ViewDataBinding {
  @NonNull
  public final Spinner answer;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView redAsterisk;

  @Bindable
  protected CoachingSessionSelectViewModel mVm;

  /**
   * The three views arrive already located in the inflated layout; _localFieldCount is how many
   * observables the subclass tracks, 8 for the select item.
   */
  protected CoachingSessionElementSelectItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner answer, TextView label, ImageView redAsterisk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.label = label;
    this.redAsterisk = redAsterisk;
  }

  public abstract void setVm(@Nullable CoachingSessionSelectViewModel vm);

  @Nullable
  public CoachingSessionSelectViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the select-item layout under root; when attachToRoot is false, root only supplies
    // layout parameters and the caller must add the view.
    return ViewDataBinding.<CoachingSessionElementSelectItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_select_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is neither attached nor given a parent's layout parameters.
    return ViewDataBinding.<CoachingSessionElementSelectItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_select_item, null, false, component);
  }

  public static CoachingSessionElementSelectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachingSessionElementSelectItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from coaching_session_element_select_item.
    return (CoachingSessionElementSelectItemBinding)bind(component, view, R.layout.coaching_session_element_select_item);
  }
}
