/*
 * Defines the handle for the label item layout. It holds that layout's single TextView and the
 * CoachingSessionLabelViewModel set on it, and offers static factories. Each inflate overload ends
 * in inflateInternal with the label layout id, and bind wraps a view already inflated from that
 * layout. CoachingSessionElementLabelItemBindingImpl supplies setVm and the rebinding that follows
 * it.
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

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionLabelViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementLabelItemBinding extends ViewDataBinding {
  /**
   * Final and assigned once by the constructor from the view found in the layout.
   */
  @NonNull
  public final TextView textView;

  @Bindable
  protected CoachingSessionLabelViewModel mVm;

  protected CoachingSessionElementLabelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * In the shown implementation a null vm is accepted and leaves the label hidden, since show then
   * reads false.
   */
  public abstract void setVm(@Nullable CoachingSessionLabelViewModel vm);

  @Nullable
  public CoachingSessionLabelViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the view is added to root; otherwise root
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementLabelItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_label_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated detached and gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementLabelItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_label_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementLabelItemBinding bind(@NonNull View view) {
    // For a view already inflated from the label layout; it goes through the default component
    // like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementLabelItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CoachingSessionElementLabelItemBinding)bind(component, view, R.layout.coaching_session_element_label_item);
  }
}
