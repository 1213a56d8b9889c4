/*
 * Holds typed references to five views of layout activity_documents_view: the ImageViews
 * backArrowDocuments and mvReportStateIcon, the LinearLayouts mvrReportSection and privacyNotice,
 * and a ProgressBar. Each is set once in the constructor and never reassigned. The static inflate
 * and bind methods are the entry points. The short overloads fill in the default
 * DataBindingComponent, and the deprecated ones pass the layout id to the ViewDataBinding helpers,
 * which create the concrete subclass that supplies the views.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_documents_view. */
public abstract class ActivityDocumentsViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backArrowDocuments;

  @NonNull
  public final ImageView mvReportStateIcon;

  @NonNull
  public final LinearLayout mvrReportSection;

  @NonNull
  public final LinearLayout privacyNotice;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The parameters follow field-name order, and each assignment takes its view by position. A
   * subclass that swaps two views of the same type, such as the two ImageViews, would compile but
   * bind them the wrong way round.
   */
  protected ActivityDocumentsViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backArrowDocuments, ImageView mvReportStateIcon, LinearLayout mvrReportSection, LinearLayout privacyNotice, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrowDocuments = backArrowDocuments;
    this.mvReportStateIcon = mvReportStateIcon;
    this.mvrReportSection = mvrReportSection;
    this.privacyNotice = privacyNotice;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityDocumentsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding for the new views.
    return ViewDataBinding.<ActivityDocumentsViewBinding>inflateInternal(inflater, R.layout.activity_documents_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDocumentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against one and
    // the view comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityDocumentsViewBinding>inflateInternal(inflater, R.layout.activity_documents_view, null, false, component);
  }

  @NonNull
  public static ActivityDocumentsViewBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated activity_documents_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for this layout id is of this type.
    return (ActivityDocumentsViewBinding)bind(component, view, R.layout.activity_documents_view);
  }
}
