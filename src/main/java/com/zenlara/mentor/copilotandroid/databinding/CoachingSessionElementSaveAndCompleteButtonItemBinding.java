/*
 * Declares the binding type for the save-and-complete button item. It exposes the button view and
 * the bound CoachingSessionSaveAndCompleteButtonViewModel, and its static factories either inflate
 * coaching_session_element_save_and_complete_button_item or bind an already inflated view, while a
 * subclass supplies setVm and the update logic.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionSaveAndCompleteButtonViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementSaveAndCompleteButtonItemBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view found in the layout.
   */
  @NonNull
  public final Button saveCompleteButton;

  /**
   * Read by getVm; only the subclass's setVm writes it, and that write is what triggers a rebind.
   */
  @Bindable
  protected CoachingSessionSaveAndCompleteButtonViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass registers.
   */
  protected CoachingSessionElementSaveAndCompleteButtonItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount, Button saveCompleteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveCompleteButton = saveCompleteButton;
  }

  public abstract void setVm(@Nullable CoachingSessionSaveAndCompleteButtonViewModel vm);

  @Nullable
  public CoachingSessionSaveAndCompleteButtonViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementSaveAndCompleteButtonItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and otherwise behaves like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementSaveAndCompleteButtonItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this layout under root, attaching it only when attachToRoot is
    // true, and returns its binding.
    return ViewDataBinding.<CoachingSessionElementSaveAndCompleteButtonItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_save_and_complete_button_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementSaveAndCompleteButtonItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementSaveAndCompleteButtonItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<CoachingSessionElementSaveAndCompleteButtonItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_save_and_complete_button_item, null, false, component);
  }

  public static CoachingSessionElementSaveAndCompleteButtonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoachingSessionElementSaveAndCompleteButtonItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of this layout.
    return (CoachingSessionElementSaveAndCompleteButtonItemBinding)bind(component, view, R.layout.coaching_session_element_save_and_complete_button_item);
  }
}
