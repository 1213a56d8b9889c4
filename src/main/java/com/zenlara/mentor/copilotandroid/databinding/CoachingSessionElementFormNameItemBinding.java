/*
 * Holds the single TextView of the form-name coaching-session row and its bindable vm. Instances
 * come from inflating coaching_session_element_form_name_item or from attaching to a view already
 * inflated from it. The overloads without a component pass DataBindingUtil's default component to
 * deprecated twins, which give the layout id to ViewDataBinding. The concrete binding below
 * implements setVm and writes the label and visibility into the TextView.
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

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionFormNameViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_form_name_item; variable vm. */
public abstract class CoachingSessionElementFormNameItemBinding extends ViewDataBinding {
  /**
   * In the concrete binding this view is also the layout root, taken from slot 0 of the bindings
   * array.
   */
  @NonNull
  public final TextView textView;

  /**
   * Written by the concrete setVm and read in its executeBindings; while null, the text is set to
   * null and the view is hidden.
   */
  @Bindable
  protected CoachingSessionFormNameViewModel mVm;

  /**
   * The concrete binding passes 2 as the field count, one slot each for vm.label and vm.show.
   */
  protected CoachingSessionElementFormNameItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * The concrete version stores the model, sets dirty bit 0x4, raises the vm property and requests
   * a rebind.
   */
  public abstract void setVm(@Nullable CoachingSessionFormNameViewModel vm);

  @Nullable
  public CoachingSessionFormNameViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementFormNameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Only adds the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementFormNameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater, so the caller decides whether
    // the row joins the given parent.
    return ViewDataBinding.<CoachingSessionElementFormNameItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_form_name_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementFormNameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementFormNameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<CoachingSessionElementFormNameItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_form_name_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementFormNameItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementFormNameItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the form-name row layout.
    return (CoachingSessionElementFormNameItemBinding)bind(component, view, R.layout.coaching_session_element_form_name_item);
  }
}
