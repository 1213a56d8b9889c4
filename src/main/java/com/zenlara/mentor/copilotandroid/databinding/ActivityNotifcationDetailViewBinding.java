/*
 * Gives typed, non-null access to three views of the activity_notifcation_detail_view layout: two
 * ImageViews and a TextView. It also provides static helpers to inflate that layout or bind an
 * inflated view. The helpers without a component use DataBindingUtil's default and forward to
 * deprecated overloads that reach ViewDataBinding with R.layout.activity_notifcation_detail_view.
 * The constructor stores the views once, in alphabetical order of field name.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_notifcation_detail_view. */
public abstract class ActivityNotifcationDetailViewBinding extends ViewDataBinding {
  /**
   * Final and non-null: assigned only in the constructor, from the view a subclass maps by id.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView notificationMainMessage;

  @NonNull
  public final ImageView pageIcon;

  /**
   * The order is closeIcon, then notificationMainMessage, then pageIcon. Both ImageViews share a
   * type, so swapping them would still compile.
   */
  protected ActivityNotifcationDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeIcon, TextView notificationMainMessage, ImageView pageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.notificationMainMessage = notificationMainMessage;
    this.pageIcon = pageIcon;
  }

  @NonNull
  public static ActivityNotifcationDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotifcationDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_notifcation_detail_view. If attachToRoot is true, the view joins root;
    // otherwise root only shapes its layout parameters.
    return ViewDataBinding.<ActivityNotifcationDetailViewBinding>inflateInternal(inflater, R.layout.activity_notifcation_detail_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotifcationDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotifcationDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and attachToRoot false give a detached root view, which the caller must attach.
    return ViewDataBinding.<ActivityNotifcationDetailViewBinding>inflateInternal(inflater, R.layout.activity_notifcation_detail_view, null, false, component);
  }

  @NonNull
  public static ActivityNotifcationDetailViewBinding bind(@NonNull View view) {
    // Uses the default component before binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotifcationDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be inflated from activity_notifcation_detail_view.
    return (ActivityNotifcationDetailViewBinding)bind(component, view, R.layout.activity_notifcation_detail_view);
  }
}
