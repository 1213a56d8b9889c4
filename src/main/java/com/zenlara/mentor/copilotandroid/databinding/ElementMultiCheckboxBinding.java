/*
 * Gives typed access to the views of the element_multi_checkbox layout: a label TextView, a
 * LinearLayout container and a RecyclerView, each kept in a final field. Every static inflate and
 * bind method ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.element_multi_checkbox. The overloads that take no component first fetch
 * DataBindingUtil.getDefaultComponent(). ElementMultiCheckboxBindingImpl finds the views by id and
 * passes them to the protected constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout element_multi_checkbox. */
public abstract class ElementMultiCheckboxBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned; it holds whatever view the subclass found
   * under R.id.checkbox_label_text.
   */
  @NonNull
  public final TextView checkboxLabelText;

  @NonNull
  public final LinearLayout elementContainer;

  @NonNull
  public final RecyclerView multiCheckboxRecyclerview;

  /**
   * The three views arrive in alphabetical field order, not layout order; _localFieldCount is the
   * number of observable fields the base class tracks, and the subclass passes 0.
   */
  protected ElementMultiCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView checkboxLabelText, LinearLayout elementContainer, RecyclerView multiCheckboxRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxLabelText = checkboxLabelText;
    this.elementContainer = elementContainer;
    this.multiCheckboxRecyclerview = multiCheckboxRecyclerview;
  }

  @NonNull
  public static ElementMultiCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component, so callers need not hold one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementMultiCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // the layout parameters.
    return ViewDataBinding.<ElementMultiCheckboxBinding>inflateInternal(inflater, R.layout.element_multi_checkbox, root, attachToRoot, component);
  }

  @NonNull
  public static ElementMultiCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementMultiCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters until it is added to a
    // container.
    return ViewDataBinding.<ElementMultiCheckboxBinding>inflateInternal(inflater, R.layout.element_multi_checkbox, null, false, component);
  }

  @NonNull
  public static ElementMultiCheckboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementMultiCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an element_multi_checkbox inflation.
    return (ElementMultiCheckboxBinding)bind(component, view, R.layout.element_multi_checkbox);
  }
}
