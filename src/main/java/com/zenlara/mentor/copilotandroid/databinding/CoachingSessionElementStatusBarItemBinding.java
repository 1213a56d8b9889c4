/*
 * Binds the coaching_session_element_status_bar_item layout to a
 * CoachingSessionStatusBarViewModel, exposing its single statusView. The static inflate and bind
 * factories all target that layout, with the component-less overloads passing
 * DataBindingUtil.getDefaultComponent(). setVm is abstract, so the concrete subclass controls how
 * a new view model triggers a rebind, and getVm returns the stored mVm.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionStatusBarViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementStatusBarItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView statusView;

  /**
   * Set by the subclass's setVm, which reports the change under property id 1.
   */
  @Bindable
  protected CoachingSessionStatusBarViewModel mVm;

  /**
   * statusView arrives already located; _localFieldCount is 2 in the concrete subclass, one slot
   * each for show and status.
   */
  protected CoachingSessionElementStatusBarItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusView = statusView;
  }

  public abstract void setVm(@Nullable CoachingSessionStatusBarViewModel vm);

  @Nullable
  public CoachingSessionStatusBarViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementStatusBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementStatusBarItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates under root; with attachToRoot false, root only provides layout parameters.
    return ViewDataBinding.<CoachingSessionElementStatusBarItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_status_bar_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementStatusBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementStatusBarItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementStatusBarItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_status_bar_item, null, false, component);
  }

  public static CoachingSessionElementStatusBarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachingSessionElementStatusBarItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from the status-bar item layout.
    return (CoachingSessionElementStatusBarItemBinding)bind(component, view, R.layout.coaching_session_element_status_bar_item);
  }
}
