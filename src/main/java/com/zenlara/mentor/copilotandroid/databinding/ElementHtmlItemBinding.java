/*
 * Typed access to the element_html_item views: a container, a WebView, and two text views, with no
 * variables. inflate builds the tree from the layout id and bind wraps an existing tree. Both go
 * through ViewDataBinding, and the overloads without a component first take
 * DataBindingUtil.getDefaultComponent(). The constructor receives the views already located and
 * fixes them in final fields.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout element_html_item. */
public abstract class ElementHtmlItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout elementContainer;

  @NonNull
  public final WebView htmlWebView;

  @NonNull
  public final TextView redAsterisk;

  @NonNull
  public final TextView textBoxHint;

  /**
   * Arguments follow field-name order (container, web view, asterisk, hint). In the
   * implementation's table these are slots 1, 4, 2 and 3.
   */
  protected ElementHtmlItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout elementContainer, WebView htmlWebView, TextView redAsterisk, TextView textBoxHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementContainer = elementContainer;
    this.htmlWebView = htmlWebView;
    this.redAsterisk = redAsterisk;
    this.textBoxHint = textBoxHint;
  }

  @NonNull
  public static ElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated views to root. False leaves them detached, with root
    // giving only layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementHtmlItemBinding>inflateInternal(inflater, R.layout.element_html_item, root, attachToRoot, component);
  }

  @NonNull
  public static ElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ElementHtmlItemBinding>inflateInternal(inflater, R.layout.element_html_item, null, false, component);
  }

  @NonNull
  public static ElementHtmlItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElementHtmlItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an element_html_item tree.
    return (ElementHtmlItemBinding)bind(component, view, R.layout.element_html_item);
  }
}
