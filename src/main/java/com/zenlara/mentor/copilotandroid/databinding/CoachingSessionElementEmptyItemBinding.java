/*
 * Base binding for the empty coaching-session row, which exposes no child views and carries only
 * the bindable vm. Instances come from inflating coaching_session_element_empty_item or from
 * attaching to a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to deprecated twins that give the layout id to
 * ViewDataBinding. The concrete binding below implements setVm and renders the model.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionEmptyViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_empty_item; variable vm. */
public abstract class CoachingSessionElementEmptyItemBinding extends ViewDataBinding {
  /**
   * Assigned by the concrete setVm and read there in executeBindings; while null, the row is
   * hidden because a missing show value unboxes to false.
   */
  @Bindable
  protected CoachingSessionEmptyViewModel mVm;

  /**
   * Takes no view arguments because the layout maps no child views by id; the concrete binding
   * passes 1 as the field count for its single observable.
   */
  protected CoachingSessionElementEmptyItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete version stores the model, sets dirty bit 0x2, raises the vm property and requests
   * a rebind.
   */
  public abstract void setVm(@Nullable CoachingSessionEmptyViewModel vm);

  @Nullable
  public CoachingSessionEmptyViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementEmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Only adds the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementEmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater, so the caller decides whether
    // the row joins the given parent.
    return ViewDataBinding.<CoachingSessionElementEmptyItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_empty_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementEmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<CoachingSessionElementEmptyItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_empty_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementEmptyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementEmptyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the empty row layout.
    return (CoachingSessionElementEmptyItemBinding)bind(component, view, R.layout.coaching_session_element_empty_item);
  }
}
