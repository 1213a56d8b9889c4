/*
 * Holds the six views of the playlist-feedback layout and offers static inflate and bind entry
 * points for R.layout.activity_playlist_feedback. Each non-deprecated overload fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. That overload calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id. The protected
 * constructor stores every view into final fields once, so the concrete subclass must resolve them
 * all before calling it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_playlist_feedback. */
public abstract class ActivityPlaylistFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText editFeedbackComment;

  @NonNull
  public final RatingBar moduleRating;

  @NonNull
  public final TextView textModuleSubtitle;

  @NonNull
  public final TextView textModuleTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters run in alphabetical order by field name, and the subclass passes them from its
   * bindings array in that order, so any reordering here must be mirrored there.
   */
  protected ActivityPlaylistFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonSubmit, EditText editFeedbackComment, RatingBar moduleRating, TextView textModuleSubtitle, TextView textModuleTitle, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSubmit = buttonSubmit;
    this.editFeedbackComment = editFeedbackComment;
    this.moduleRating = moduleRating;
    this.textModuleSubtitle = textModuleSubtitle;
    this.textModuleTitle = textModuleTitle;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityPlaylistFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the new tree is added to root or only takes
    // its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlaylistFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPlaylistFeedbackBinding>inflateInternal(inflater, R.layout.activity_playlist_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlaylistFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlaylistFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must place the returned root
    // view.
    return ViewDataBinding.<ActivityPlaylistFeedbackBinding>inflateInternal(inflater, R.layout.activity_playlist_feedback, null, false, component);
  }

  @NonNull
  public static ActivityPlaylistFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlaylistFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned for this layout id to this type.
    return (ActivityPlaylistFeedbackBinding)bind(component, view, R.layout.activity_playlist_feedback);
  }
}
