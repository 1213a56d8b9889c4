/*
 * Declares the typed handle for the text-box item layout. It holds the four bound views as final
 * public fields and the vm slot, and offers static inflate and bind factories that all go through
 * ViewDataBinding with this layout's id. A concrete subclass supplies setVm and the view updates.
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

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextBoxViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_text_box_item; variable vm. */
public abstract class CoachingSessionElementTextBoxItemBinding extends ViewDataBinding {
  /**
   * The view fields are set once, in the constructor, in the order the subclass passes them.
   */
  @NonNull
  public final EditText answer;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView redAsterisk;

  @Bindable
  protected CoachingSessionTextBoxViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the subclass passes
   * 10.
   */
  protected CoachingSessionElementTextBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText answer, TextView hint, TextView label, ImageView redAsterisk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.hint = hint;
    this.label = label;
    this.redAsterisk = redAsterisk;
  }

  public abstract void setVm(@Nullable CoachingSessionTextBoxViewModel vm);

  @Nullable
  public CoachingSessionTextBoxViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementTextBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementTextBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; attachToRoot decides whether the new view is
    // added to root.
    return ViewDataBinding.<CoachingSessionElementTextBoxItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_text_box_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementTextBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementTextBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is inflated unattached.
    return ViewDataBinding.<CoachingSessionElementTextBoxItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_text_box_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementTextBoxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementTextBoxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast holds only for a view inflated from
    // coaching_session_element_text_box_item.
    return (CoachingSessionElementTextBoxItemBinding)bind(component, view, R.layout.coaching_session_element_text_box_item);
  }
}
