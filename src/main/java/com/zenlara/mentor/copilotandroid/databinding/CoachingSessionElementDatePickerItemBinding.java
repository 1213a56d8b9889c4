/*
 * Declares the views of the date-picker question layout that a binding exposes, plus the vm
 * variable, and leaves setVm to the concrete binding. The static inflate and bind methods create a
 * binding for R.layout.coaching_session_element_date_picker_item or attach one to a view already
 * inflated from it. The overloads without a component pass DataBindingUtil's default component on
 * to the deprecated overloads that take one.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionDatePickerViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementDatePickerItemBinding extends ViewDataBinding {
  /**
   * Holds the chosen date as text; the concrete binding binds it two-way to the vm's answer field.
   */
  @NonNull
  public final TextView answer;

  /**
   * answerContent and icon are located by view id and kept here, but nothing from the vm is bound
   * to them.
   */
  @NonNull
  public final ConstraintLayout answerContent;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView redAsterisk;

  /**
   * Changed only through setVm in the concrete binding, which registers it as variable id 1.
   */
  @Bindable
  protected CoachingSessionDatePickerViewModel mVm;

  /**
   * _localFieldCount is how many observable ids the subclass tracks; the concrete binding passes
   * 7.
   */
  protected CoachingSessionElementDatePickerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView answer, ConstraintLayout answerContent, ImageView icon,
      TextView label, ImageView redAsterisk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.answerContent = answerContent;
    this.icon = icon;
    this.label = label;
    this.redAsterisk = redAsterisk;
  }

  public abstract void setVm(@Nullable CoachingSessionDatePickerViewModel vm);

  @Nullable
  public CoachingSessionDatePickerViewModel getVm() {
    return mVm;
  }

  /**
   * root supplies the layout params and, when attachToRoot is true, also becomes the parent of the
   * inflated row.
   */
  @NonNull
  public static CoachingSessionElementDatePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementDatePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementDatePickerItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_date_picker_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so layout params that would come from a parent are
   * not applied.
   */
  @NonNull
  public static CoachingSessionElementDatePickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementDatePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementDatePickerItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_date_picker_item, null, false, component);
  }

  /**
   * The view must come from this layout, since the result is cast to this binding type.
   */
  @NonNull
  public static CoachingSessionElementDatePickerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementDatePickerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CoachingSessionElementDatePickerItemBinding)bind(component, view, R.layout.coaching_session_element_date_picker_item);
  }
}
