/*
 * Exposes the circles dialog's create button, join button and circle list to callers, and builds
 * instances either by inflating circles_dialog_layout or by attaching to a view already inflated
 * from it. Each public inflate or bind overload passes DataBindingUtil's default component to a
 * deprecated twin. The twin hands the layout id to ViewDataBinding, which builds the concrete
 * binding and fills the final view fields through the protected constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout circles_dialog_layout. */
public abstract class CirclesDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCreateCircle;

  @NonNull
  public final Button buttonJoinCircle;

  @NonNull
  public final RecyclerView recyclerViewCircles;

  /**
   * The concrete binding supplies the views it found in its mapped bindings array, and they become
   * the final public fields.
   */
  protected CirclesDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonCreateCircle, Button buttonJoinCircle, RecyclerView recyclerViewCircles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCreateCircle = buttonCreateCircle;
    this.buttonJoinCircle = buttonJoinCircle;
    this.recyclerViewCircles = recyclerViewCircles;
  }

  @NonNull
  public static CirclesDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Only adds the default component; the parent and attach choice pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CirclesDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater, so the caller decides whether
    // the dialog tree joins the given parent.
    return ViewDataBinding.<CirclesDialogLayoutBinding>inflateInternal(inflater, R.layout.circles_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CirclesDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CirclesDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the binding's root is detached and the
    // caller must place it in a container.
    return ViewDataBinding.<CirclesDialogLayoutBinding>inflateInternal(inflater, R.layout.circles_dialog_layout, null, false, component);
  }

  @NonNull
  public static CirclesDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CirclesDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from circles_dialog_layout.
    return (CirclesDialogLayoutBinding)bind(component, view, R.layout.circles_dialog_layout);
  }
}
