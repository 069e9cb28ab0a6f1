/*
 * Collects typed references to the fourteen child views of a festival card layout, plus its
 * ConstraintLayout root, so callers can use fields instead of repeated id lookups. A caller
 * inflates the layout and passes the resulting root view to bind. bind searches for each child id
 * under that root in a fixed order. If every view is found, it casts the root and hands all the
 * references to the private constructor. Otherwise the first id not found stops the search and is
 * reported by its resource name in a NullPointerException.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

public final class FestivalCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CardView cardDecor;

  public final CardView cardVideos;

  public final ImageView decorPintrestImg;

  public final ImageView downloadIcon;

  public final ImageView downloadIconDecor;

  public final ImageView ivDecor;

  public final ImageView ivHeaderImage;

  public final ImageView ivMainBanner;

  public final ImageView ivVideos;

  public final TextView tvDecorDescription;

  public final TextView tvDecorHeading;

  public final TextView tvVideoDescription;

  public final TextView tvVideoHeading;

  public final ImageView videoPintrest;

  /**
   * Private, so bind is the only way to build an instance, and since bind null-checks every lookup
   * first, every field set here is non-null.
   */
  private FestivalCardBinding(ConstraintLayout rootView, CardView cardDecor, CardView cardVideos,
      ImageView decorPintrestImg, ImageView downloadIcon, ImageView downloadIconDecor,
      ImageView ivDecor, ImageView ivHeaderImage, ImageView ivMainBanner, ImageView ivVideos,
      TextView tvDecorDescription, TextView tvDecorHeading, TextView tvVideoDescription,
      TextView tvVideoHeading, ImageView videoPintrest) {
    this.rootView = rootView;
    this.cardDecor = cardDecor;
    this.cardVideos = cardVideos;
    this.decorPintrestImg = decorPintrestImg;
    this.downloadIcon = downloadIcon;
    this.downloadIconDecor = downloadIconDecor;
    this.ivDecor = ivDecor;
    this.ivHeaderImage = ivHeaderImage;
    this.ivMainBanner = ivMainBanner;
    this.ivVideos = ivVideos;
    this.tvDecorDescription = tvDecorDescription;
    this.tvDecorHeading = tvDecorHeading;
    this.tvVideoDescription = tvVideoDescription;
    this.tvVideoHeading = tvVideoHeading;
    this.videoPintrest = videoPintrest;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view that is already inflated and searches below it by id. A view with the right id
   * but another class fails with ClassCastException at the assignment, because the generic
   * lookup's cast happens there.
   */
  public static FestivalCardBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any break out of this block skips the return and falls through to the throw, with id still
    // holding the id that was not found. For example, if decor_pintrest_img is absent, the
    // cardDecor and cardVideos lookups succeed, the third lookup breaks, and the later views are
    // never searched.
    missingId: {
      id = R.id.cardDecor;
      CardView cardDecor = ViewBindings.findChildViewById(rootView, id);
      if (cardDecor == null) {
        break missingId;
      }

      id = R.id.cardVideos;
      CardView cardVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardVideos == null) {
        break missingId;
      }

      id = R.id.decor_pintrest_img;
      ImageView decorPintrestImg = ViewBindings.findChildViewById(rootView, id);
      if (decorPintrestImg == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_icon_decor;
      ImageView downloadIconDecor = ViewBindings.findChildViewById(rootView, id);
      if (downloadIconDecor == null) {
        break missingId;
      }

      id = R.id.ivDecor;
      ImageView ivDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivDecor == null) {
        break missingId;
      }

      id = R.id.ivHeaderImage;
      ImageView ivHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderImage == null) {
        break missingId;
      }

      id = R.id.ivMainBanner;
      ImageView ivMainBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivMainBanner == null) {
        break missingId;
      }

      id = R.id.ivVideos;
      ImageView ivVideos = ViewBindings.findChildViewById(rootView, id);
      if (ivVideos == null) {
        break missingId;
      }

      id = R.id.tvDecorDescription;
      TextView tvDecorDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDecorDescription == null) {
        break missingId;
      }

      id = R.id.tvDecorHeading;
      TextView tvDecorHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvDecorHeading == null) {
        break missingId;
      }

      id = R.id.tvVideoDescription;
      TextView tvVideoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDescription == null) {
        break missingId;
      }

      id = R.id.tvVideoHeading;
      TextView tvVideoHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoHeading == null) {
        break missingId;
      }

      id = R.id.video_pintrest;
      ImageView videoPintrest = ViewBindings.findChildViewById(rootView, id);
      if (videoPintrest == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the root itself is cast without
      // a check, so a root of another class fails here with ClassCastException.
      return new FestivalCardBinding((ConstraintLayout) rootView, cardDecor, cardVideos,
          decorPintrestImg, downloadIcon, downloadIconDecor, ivDecor, ivHeaderImage, ivMainBanner,
          ivVideos, tvDecorDescription, tvDecorHeading, tvVideoDescription, tvVideoHeading,
          videoPintrest);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException even though nothing was dereferenced, so that is the type a
    // caller of bind sees for a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
