/*
 * Gives typed access to the four TextViews of the item_event_detail layout. Each inflate and bind
 * overload ends in ViewDataBinding with R.layout.item_event_detail and supplies the default
 * component when none is passed. ItemEventDetailBindingImpl finds the views and hands them to the
 * protected constructor, which fixes them in final fields.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout item_event_detail. */
public abstract class ItemEventDetailBinding extends ViewDataBinding {
  /**
   * The four fields are all TextView and never reassigned; the binding writes no text into them.
   */
  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventHeader;

  @NonNull
  public final TextView eventValue;

  /**
   * The views are taken in alphabetical order, so ItemEventDetailBindingImpl must reorder its
   * layout slots to fit.
   */
  protected ItemEventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView eventDate, TextView eventDescription, TextView eventHeader, TextView eventValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventDate = eventDate;
    this.eventDescription = eventDescription;
    this.eventHeader = eventHeader;
    this.eventValue = eventValue;
  }

  @NonNull
  public static ItemEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root; with false, root only provides layout
    // parameters.
    return ViewDataBinding.<ItemEventDetailBinding>inflateInternal(inflater, R.layout.item_event_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEventDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false yield a detached root without layout parameters.
    return ViewDataBinding.<ItemEventDetailBinding>inflateInternal(inflater, R.layout.item_event_detail, null, false, component);
  }

  @NonNull
  public static ItemEventDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEventDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an item_event_detail inflation.
    return (ItemEventDetailBinding)bind(component, view, R.layout.item_event_detail);
  }
}
