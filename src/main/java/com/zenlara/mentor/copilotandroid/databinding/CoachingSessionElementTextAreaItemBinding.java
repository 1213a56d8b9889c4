/*
 * Binds the coaching_session_element_text_area_item layout to a CoachingSessionTextAreaViewModel,
 * exposing an EditText answer, hint and label TextViews and a red asterisk as final fields. Every
 * inflate and bind factory targets that layout, with the component-less overloads using
 * DataBindingUtil.getDefaultComponent(). setVm is abstract, leaving to the concrete subclass how a
 * new view model is applied, while getVm returns the stored mVm.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextAreaViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementTextAreaItemBinding extends ViewDataBinding {
  @NonNull
  public final EditText answer;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView redAsterisk;

  @Bindable
  protected CoachingSessionTextAreaViewModel mVm;

  /**
   * The four views arrive already located in the inflated layout; _localFieldCount is the number
   * of observables the concrete subclass tracks.
   */
  protected CoachingSessionElementTextAreaItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText answer, TextView hint, TextView label, ImageView redAsterisk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.hint = hint;
    this.label = label;
    this.redAsterisk = redAsterisk;
  }

  public abstract void setVm(@Nullable CoachingSessionTextAreaViewModel vm);

  @Nullable
  public CoachingSessionTextAreaViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementTextAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementTextAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root; with attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<CoachingSessionElementTextAreaItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_text_area_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementTextAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementTextAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the view is neither attached nor given a parent's layout parameters.
    return ViewDataBinding.<CoachingSessionElementTextAreaItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_text_area_item, null, false, component);
  }

  public static CoachingSessionElementTextAreaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachingSessionElementTextAreaItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from the text-area item layout.
    return (CoachingSessionElementTextAreaItemBinding)bind(component, view, R.layout.coaching_session_element_text_area_item);
  }
}
