/*
 * Defines the handle for the radio-button item layout. It exposes four views from that layout
 * (hint, mainText, radioGroup and redAsterisk) and the CoachingSessionRadioButtonViewModel set on
 * it. The static inflate overloads all end in inflateInternal with the radio-button layout id, and
 * bind wraps a view already inflated from it. setVm is abstract, so storing the vm and scheduling
 * a rebind is up to the subclass.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionRadioButtonViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementRadioButtonItemBinding extends ViewDataBinding {
  /**
   * The four view fields are final and filled only by the constructor, in the order hint,
   * mainText, radioGroup, redAsterisk.
   */
  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ImageView redAsterisk;

  @Bindable
  protected CoachingSessionRadioButtonViewModel mVm;

  protected CoachingSessionElementRadioButtonItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hint, TextView mainText, RadioGroup radioGroup,
      ImageView redAsterisk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hint = hint;
    this.mainText = mainText;
    this.radioGroup = radioGroup;
    this.redAsterisk = redAsterisk;
  }

  /**
   * Accepts null, so implementations must cope with a missing vm.
   */
  public abstract void setVm(@Nullable CoachingSessionRadioButtonViewModel vm);

  @Nullable
  public CoachingSessionRadioButtonViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementRadioButtonItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the view is added to root; otherwise root
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementRadioButtonItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementRadioButtonItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_radio_button_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementRadioButtonItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached and without parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementRadioButtonItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementRadioButtonItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_radio_button_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementRadioButtonItemBinding bind(@NonNull View view) {
    // Wraps a view already inflated from the radio-button layout, using the default component like
    // the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementRadioButtonItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CoachingSessionElementRadioButtonItemBinding)bind(component, view, R.layout.coaching_session_element_radio_button_item);
  }
}
