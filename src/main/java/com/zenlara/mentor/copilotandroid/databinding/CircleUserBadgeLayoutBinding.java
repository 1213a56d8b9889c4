/*
 * Exposes the close image, the circle RecyclerView and the user name text of
 * circle_user_badge_layout as public final fields, plus static factories to inflate the layout or
 * bind an existing view. Overloads without a component forward to deprecated ones, adding
 * DataBindingUtil.getDefaultComponent(). Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.circle_user_badge_layout, and the library constructs the concrete subclass. The
 * RecyclerView gets no adapter from the binding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout circle_user_badge_layout. */
public abstract class CircleUserBadgeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageDialogClose;

  @NonNull
  public final RecyclerView recyclerViewCircles;

  @NonNull
  public final TextView textUserName;

  /**
   * Subclasses pass the three views already located under _root; the implementation gives 0 for
   * _localFieldCount.
   */
  protected CircleUserBadgeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageDialogClose, RecyclerView recyclerViewCircles, TextView textUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageDialogClose = imageDialogClose;
    this.recyclerViewCircles = recyclerViewCircles;
    this.textUserName = textUserName;
  }

  @NonNull
  public static CircleUserBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the result to root, and false only borrows
    // root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleUserBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CircleUserBadgeLayoutBinding>inflateInternal(inflater, R.layout.circle_user_badge_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CircleUserBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleUserBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the returned root stays detached until the caller adds it.
    return ViewDataBinding.<CircleUserBadgeLayoutBinding>inflateInternal(inflater, R.layout.circle_user_badge_layout, null, false, component);
  }

  @NonNull
  public static CircleUserBadgeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleUserBadgeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding to build; the cast needs view to be this layout's root.
    return (CircleUserBadgeLayoutBinding)bind(component, view, R.layout.circle_user_badge_layout);
  }
}
