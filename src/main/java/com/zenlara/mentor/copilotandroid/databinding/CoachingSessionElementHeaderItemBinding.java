/*
 * Holds the single TextView of the header coaching-session row and its bindable vm. Instances come
 * from inflating coaching_session_element_header_item or from attaching to a view already inflated
 * from it. The overloads without a component pass DataBindingUtil's default component to their
 * deprecated twins, which give the layout id to ViewDataBinding. The concrete binding below
 * implements setVm and renders the label and visibility.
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

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionHeaderViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_header_item; variable vm. */
public abstract class CoachingSessionElementHeaderItemBinding extends ViewDataBinding {
  /**
   * In the concrete binding this is also the layout root, read from slot 0 of the bindings array.
   */
  @NonNull
  public final TextView textView;

  /**
   * Assigned by the concrete setVm and read in its executeBindings; while null, the header shows
   * no text and is hidden.
   */
  @Bindable
  protected CoachingSessionHeaderViewModel mVm;

  /**
   * The concrete binding reserves two field slots here, for vm.label and vm.show.
   */
  protected CoachingSessionElementHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * The concrete version stores the model, sets dirty bit 0x4, raises the vm property and requests
   * a rebind.
   */
  public abstract void setVm(@Nullable CoachingSessionHeaderViewModel vm);

  @Nullable
  public CoachingSessionHeaderViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Only adds the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater, so the caller decides whether
    // the header joins the given parent.
    return ViewDataBinding.<CoachingSessionElementHeaderItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<CoachingSessionElementHeaderItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_header_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the header row layout.
    return (CoachingSessionElementHeaderItemBinding)bind(component, view, R.layout.coaching_session_element_header_item);
  }
}
