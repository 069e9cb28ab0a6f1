/*
 * Binds the activity_web_view layout. inflate builds it, and bind finds the WebView and the
 * loading RelativeLayout by id and then stores the root ConstraintLayout both as rootView and as
 * webViewActivity. A missing child stops binding with a NullPointerException that names the absent
 * id.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView howToPlay;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final ConstraintLayout webViewActivity;

  private ActivityWebViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final WebView howToPlay, @NonNull final RelativeLayout loading,
      @NonNull final ConstraintLayout webViewActivity) {
    this.rootView = rootView;
    this.howToPlay = howToPlay;
    this.loading = loading;
    this.webViewActivity = webViewActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is used only for layout params, and attaching is done by hand below, so parent must
    // be non-null whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out of this block leaves id set to the view that was not found, and the code below
    // builds the error message from it.
    missingId: {
      id = R.id.howToPlay;
      WebView howToPlay = ViewBindings.findChildViewById(rootView, id);
      if (howToPlay == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root itself serves as webViewActivity, so a root of any other type fails this cast.
      ConstraintLayout webViewActivity = (ConstraintLayout) rootView;

      return new ActivityWebViewBinding((ConstraintLayout) rootView, howToPlay, loading,
          webViewActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
