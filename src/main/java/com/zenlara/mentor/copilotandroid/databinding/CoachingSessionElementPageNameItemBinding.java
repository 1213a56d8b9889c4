/*
 * Defines the handle for the page-name item layout, holding its single TextView and the
 * CoachingSessionPageNameViewModel set on it. The static inflate overloads all end in
 * inflateInternal with the page-name layout id, and bind wraps a view already inflated from that
 * layout. setVm is left to CoachingSessionElementPageNameItemBindingImpl, which stores the vm and
 * schedules the rebind.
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

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionPageNameViewModel;
import com.zenlara.mentor.copilotandroid.R;

public abstract class CoachingSessionElementPageNameItemBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from the view found in the layout, and never replaced.
   */
  @NonNull
  public final TextView textView;

  @Bindable
  protected CoachingSessionPageNameViewModel mVm;

  protected CoachingSessionElementPageNameItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * A null vm is accepted, and in the shown implementation it hides the text view.
   */
  public abstract void setVm(@Nullable CoachingSessionPageNameViewModel vm);

  @Nullable
  public CoachingSessionPageNameViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementPageNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on. With attachToRoot false, root only supplies layout params
    // and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementPageNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementPageNameItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_page_name_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementPageNameItemBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Inflates with no parent and attachToRoot false, so the caller must place the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementPageNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CoachingSessionElementPageNameItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_page_name_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementPageNameItemBinding bind(@NonNull View view) {
    // Wraps an already inflated page-name view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementPageNameItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CoachingSessionElementPageNameItemBinding)bind(component, view, R.layout.coaching_session_element_page_name_item);
  }
}
