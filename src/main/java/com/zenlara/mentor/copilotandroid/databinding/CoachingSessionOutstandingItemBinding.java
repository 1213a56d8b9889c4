/*
 * Gives typed access to the four views of the coaching_session_outstanding_item layout and to its
 * vm variable, a CoachingSessionOutstandingItemViewModel. Callers get an instance from an inflate
 * overload, which builds the view tree, or from bind, which wraps a tree that already exists.
 * Every overload ends in ViewDataBinding with this layout id, and the ones without a component
 * first fetch DataBindingUtil.getDefaultComponent(). The constructor receives views that were
 * already located and keeps them in final fields, so they never change for the life of the
 * binding. setVm is left to a subclass, while getVm reads the shared mVm field.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionOutstandingItemViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_outstanding_item; variable vm. */
public abstract class CoachingSessionOutstandingItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView outstandingName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView timeAndName;

  @Bindable
  protected CoachingSessionOutstandingItemViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields it must track.
   */
  protected CoachingSessionOutstandingItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentView, TextView outstandingName, TextView status, TextView timeAndName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.outstandingName = outstandingName;
    this.status = status;
    this.timeAndName = timeAndName;
  }

  /**
   * Abstract, so a subclass decides how the value is stored and which views rebind. Null is
   * allowed.
   */
  public abstract void setVm(@Nullable CoachingSessionOutstandingItemViewModel vm);

  @Nullable
  public CoachingSessionOutstandingItemViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionOutstandingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new views are added to root; with false, root, if not null, only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionOutstandingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionOutstandingItemBinding>inflateInternal(inflater, R.layout.coaching_session_outstanding_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionOutstandingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the tree comes back detached and the caller must add getRoot() to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionOutstandingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionOutstandingItemBinding>inflateInternal(inflater, R.layout.coaching_session_outstanding_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionOutstandingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionOutstandingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a coaching_session_outstanding_item tree.
    return (CoachingSessionOutstandingItemBinding)bind(component, view, R.layout.coaching_session_outstanding_item);
  }
}
