/*
 * Holds the WebView of the HTML coaching-session row and its bindable vm. Instances come from
 * inflating coaching_session_element_html_item or from attaching to a view already inflated from
 * it. The public inflate and bind overloads pass DataBindingUtil's default component to their
 * deprecated twins, which give the layout id to ViewDataBinding to build the concrete binding.
 * setVm is abstract, and getVm only reads the protected field.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionHtmlViewModel;
import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout coaching_session_element_html_item; variable vm. */
public abstract class CoachingSessionElementHtmlItemBinding extends ViewDataBinding {
  /**
   * The concrete binding passes in this view from the inflated layout, and the field never changes
   * afterwards.
   */
  @NonNull
  public final WebView webView;

  /**
   * Set through the concrete binding's setVm and read by getVm; it stays null until a model is
   * assigned.
   */
  @Bindable
  protected CoachingSessionHtmlViewModel mVm;

  /**
   * Forwards the component, root and field count to ViewDataBinding and keeps the WebView the
   * subclass found.
   */
  protected CoachingSessionElementHtmlItemBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  /**
   * Left to the concrete binding, which decides how a new model is stored and rebound; the
   * annotation allows null.
   */
  public abstract void setVm(@Nullable CoachingSessionHtmlViewModel vm);

  @Nullable
  public CoachingSessionHtmlViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static CoachingSessionElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Only adds the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater, so the caller decides whether
    // the row joins the given parent.
    return ViewDataBinding.<CoachingSessionElementHtmlItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_html_item, root, attachToRoot, component);
  }

  @NonNull
  public static CoachingSessionElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementHtmlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container.
    return ViewDataBinding.<CoachingSessionElementHtmlItemBinding>inflateInternal(inflater, R.layout.coaching_session_element_html_item, null, false, component);
  }

  @NonNull
  public static CoachingSessionElementHtmlItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoachingSessionElementHtmlItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the HTML row layout.
    return (CoachingSessionElementHtmlItemBinding)bind(component, view, R.layout.coaching_session_element_html_item);
  }
}
