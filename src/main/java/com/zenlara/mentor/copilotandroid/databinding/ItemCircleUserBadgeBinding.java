/*
 * Gives typed access to the four views of the item_circle_user_badge layout: three TextViews and
 * an ImageView. The static inflate and bind overloads reach ViewDataBinding with
 * R.layout.item_circle_user_badge and use the default component when none is given.
 * ItemCircleUserBadgeBindingImpl passes the views it finds into the protected constructor, which
 * stores them in final fields.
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

/** Binding for layout item_circle_user_badge. */
public abstract class ItemCircleUserBadgeBinding extends ViewDataBinding {
  /**
   * Like the other view fields, this is assigned once and never changed; the binding writes no
   * text itself, so any content is set by whoever holds it.
   */
  @NonNull
  public final TextView textBadgeCount;

  @NonNull
  public final TextView textCounter;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final ImageView userIcon;

  /**
   * The parameters run alphabetically, which is why the subclass passes bindings[4] first.
   */
  protected ItemCircleUserBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textBadgeCount, TextView textCounter, TextView textUserName, ImageView userIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBadgeCount = textBadgeCount;
    this.textCounter = textCounter;
    this.textUserName = textUserName;
    this.userIcon = userIcon;
  }

  @NonNull
  public static ItemCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent with false resolves the root's layout parameters against that parent
    // without adding the view, leaving the attachment to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here, in ViewDataBinding.inflateInternal with this layout's id.
    return ViewDataBinding.<ItemCircleUserBadgeBinding>inflateInternal(inflater, R.layout.item_circle_user_badge, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCircleUserBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the top view gets no layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<ItemCircleUserBadgeBinding>inflateInternal(inflater, R.layout.item_circle_user_badge, null, false, component);
  }

  @NonNull
  public static ItemCircleUserBadgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCircleUserBadgeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of an item_circle_user_badge inflation.
    return (ItemCircleUserBadgeBinding)bind(component, view, R.layout.item_circle_user_badge);
  }
}
