/*
 * Declares the typed binding for activity_video, exposing its video container and toolbar as final
 * fields set once by the constructor. The static inflate overloads create the layout fresh, while
 * bind wraps a view that already contains it. The non-deprecated forms supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which pass
 * R.layout.activity_video to ViewDataBinding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_video. */
public abstract class ActivityVideoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutVideos;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Subclasses pass the views in this exact order: layoutVideos first, then toolbar.
   */
  protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutVideos, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutVideos = layoutVideos;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default binding component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root; with it false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is not attached, and layout parameters from its own root
    // element are not applied.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, null, false, component);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view was made for activity_video.
    return (ActivityVideoBinding)bind(component, view, R.layout.activity_video);
  }
}
