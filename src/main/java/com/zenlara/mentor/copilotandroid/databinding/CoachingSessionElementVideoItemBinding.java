/*
 * Declares the typed handle for the video item layout, exposing its label and web view as final
 * fields plus the vm slot. The static inflate and bind factories all resolve through
 * ViewDataBinding with this layout's id, and a concrete subclass provides setVm and the view
 * updates.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionVideoViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_video_item; variable vm. */
public abstract class CoachingSessionElementVideoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  /**
   * Set once in the constructor from the view array the subclass passes.
   */
  @NonNull
  public final WebView webView;

  @Bindable
  protected CoachingSessionVideoViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots for the base class to track; the subclass
   * passes 4.
   */
  protected CoachingSessionElementVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.webView = webView;
  }

  public abstract void setVm(@Nullable CoachingSessionVideoViewModel vm);

  @Nullable
  public CoachingSessionVideoViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; attachToRoot decides whether the view joins
    // root.
    return ViewDataBinding.<CoachingSessionElementVideoItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_video_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the view is not attached.
    return ViewDataBinding.<CoachingSessionElementVideoItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_video_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementVideoItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast holds only for a view inflated from
    // coaching_session_element_video_item.
    return (CoachingSessionElementVideoItemBinding)bind(component, view, R.layout.coaching_session_element_video_item);
  }
}
