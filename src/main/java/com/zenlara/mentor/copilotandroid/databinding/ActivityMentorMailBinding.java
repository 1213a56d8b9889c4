/*
 * Gives typed access to the RecyclerView and Toolbar of the activity_mentor_mail layout, and
 * static helpers that inflate or bind that layout. Each short helper fills in DataBindingUtil's
 * default component and forwards to a deprecated overload that calls the base class. The
 * constructor stores the two views once, taking them in alphabetical order of field name.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_mentor_mail. */
public abstract class ActivityMentorMailBinding extends ViewDataBinding {
  /**
   * Final and non-null: set only by the constructor from the view that the subclass mapped by id.
   */
  @NonNull
  public final RecyclerView recyclerViewMentorMail;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order is recyclerViewMentorMail and then toolbar. The subclass must pass views in
   * that order, whatever their slot numbers.
   */
  protected ActivityMentorMailBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerViewMentorMail, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewMentorMail = recyclerViewMentorMail;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMentorMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMentorMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_mentor_mail with the given parent and attach choice, then returns its
    // binding.
    return ViewDataBinding.<ActivityMentorMailBinding>inflateInternal(inflater, R.layout.activity_mentor_mail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMentorMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes on to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMentorMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false, the returned view is not in any hierarchy yet.
    return ViewDataBinding.<ActivityMentorMailBinding>inflateInternal(inflater, R.layout.activity_mentor_mail, null, false, component);
  }

  @NonNull
  public static ActivityMentorMailBinding bind(@NonNull View view) {
    // Adds the default component before binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMentorMailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast requires it to have been inflated from
    // activity_mentor_mail.
    return (ActivityMentorMailBinding)bind(component, view, R.layout.activity_mentor_mail);
  }
}
