/*
 * Binds a RelativeLayout card holding an image and a title text. bind finds both children by id
 * and wraps them with the root. The class offers bind only, so it is used on a view tree that
 * already exists.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class ViewsCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBreadCrumb;

  @NonNull
  public final TextView tvBreadTitle;

  /**
   * Only bind calls this, with both children already found.
   */
  private ViewsCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBreadCrumb,
      @NonNull TextView tvBreadTitle) {
    this.rootView = rootView;
    this.imgBreadCrumb = imgBreadCrumb;
    this.tvBreadTitle = tvBreadTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewsCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // id holds the lookup in progress. If img_bread_crumb is found but tv_bread_title is not, id
    // stays at R.id.tv_bread_title and the message names it.
    missingId: {
      id = R.id.img_bread_crumb;
      ImageView imgBreadCrumb = ViewBindings.findChildViewById(rootView, id);
      if (imgBreadCrumb == null) {
        break missingId;
      }

      id = R.id.tv_bread_title;
      TextView tvBreadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadTitle == null) {
        break missingId;
      }

      // The root view must be a RelativeLayout for this cast to succeed.
      return new ViewsCardBinding((RelativeLayout) rootView, imgBreadCrumb, tvBreadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
