/*
 * Exposes the close button, the two images and the message text of the
 * reactive-adaptive-notification layout. It also provides the static calls that inflate
 * R.layout.activity_reactive_adaptive_notification or bind to an existing tree made from it. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * component overloads, which do the work through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. All four view fields are final and set once in the protected constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_reactive_adaptive_notification. */
public abstract class ActivityReactiveAdaptiveNotificationBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ImageView imageViewNotification;

  @NonNull
  public final ImageView imageViewShield;

  @NonNull
  public final TextView textviewNotification;

  /**
   * Expects every view to be resolved already; the subclass supplies them from its bindings array
   * in this parameter order.
   */
  protected ActivityReactiveAdaptiveNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonClose, ImageView imageViewNotification, ImageView imageViewShield, TextView textviewNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.imageViewNotification = imageViewNotification;
    this.imageViewShield = imageViewShield;
    this.textviewNotification = textviewNotification;
  }

  @NonNull
  public static ActivityReactiveAdaptiveNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing true adds the inflated tree to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReactiveAdaptiveNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReactiveAdaptiveNotificationBinding>inflateInternal(inflater, R.layout.activity_reactive_adaptive_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReactiveAdaptiveNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReactiveAdaptiveNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and does not attach, so the caller must add the returned root to a window or
    // container.
    return ViewDataBinding.<ActivityReactiveAdaptiveNotificationBinding>inflateInternal(inflater, R.layout.activity_reactive_adaptive_notification, null, false, component);
  }

  @NonNull
  public static ActivityReactiveAdaptiveNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReactiveAdaptiveNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a general ViewDataBinding for the layout id, and the cast narrows it to this
    // type for callers.
    return (ActivityReactiveAdaptiveNotificationBinding)bind(component, view, R.layout.activity_reactive_adaptive_notification);
  }
}
