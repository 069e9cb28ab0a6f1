/*
 * Collects typed references to the thirty-one child views of the fragment_media_storage layout
 * under a ScrollView root, so callers can reach them as fields. inflate builds the layout,
 * optionally attaches it to a parent, and passes the layout's own root to bind. bind looks up each
 * child id in a fixed order, stops at the first one not found and throws a NullPointerException
 * naming it. Otherwise it casts the root and passes everything to the private constructor. Every
 * reference is final and set once when the instance is built.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private.
 */
public final class FragmentMediaStorageBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ScrollView; it is the same object that inflate attaches to the
   * parent and that getRoot returns.
   */
  private final ScrollView rootView;

  public final ImageView actionFilterDuplicate;

  public final ConstraintLayout cardFilterDuplicate;

  public final ConstraintLayout cardVideos;

  public final TextView flDecs;

  public final ImageView flImg;

  /**
   * Bound as a TextView. The lookup in bind assigns to the same type, so the view at img_photos
   * must be a TextView or bind throws ClassCastException.
   */
  public final TextView imgPhotos;

  public final TextView imgVideos;

  public final ConstraintLayout junkCard;

  public final ImageView junkPhotoImg;

  public final TextView junkTv1;

  public final TextView junkTv2;

  public final ImageView junkVdImg;

  public final FrameLayout nativeAdLayout;

  public final ProgressBar progressPhotos;

  public final ProgressBar progressVideos;

  public final ConstraintLayout rlCleanVideo;

  public final ConstraintLayout rlPhotos;

  public final TextView spaceFilterDuplicate;

  public final TextView spacePhotos;

  public final TextView spaceVideos;

  public final TextView tvLargeFileSize;

  public final TextView tvPhotoCount;

  public final TextView tvPhotoFiles;

  public final TextView tvVideoCount;

  public final TextView tvVideoFiles;

  public final TextView videoTv1;

  public final ConstraintLayout whatsappCleaner;

  public final TextView wpDecs;

  public final ImageView wpImg;

  public final TextView wpTv1;

  public final TextView wpTxt;

  /**
   * Stores the references without checks. bind null-checks each one first, so all fields set here
   * are non-null.
   */
  private FragmentMediaStorageBinding(ScrollView rootView, ImageView actionFilterDuplicate,
      ConstraintLayout cardFilterDuplicate, ConstraintLayout cardVideos, TextView flDecs,
      ImageView flImg, TextView imgPhotos, TextView imgVideos, ConstraintLayout junkCard,
      ImageView junkPhotoImg, TextView junkTv1, TextView junkTv2, ImageView junkVdImg,
      FrameLayout nativeAdLayout, ProgressBar progressPhotos, ProgressBar progressVideos,
      ConstraintLayout rlCleanVideo, ConstraintLayout rlPhotos, TextView spaceFilterDuplicate,
      TextView spacePhotos, TextView spaceVideos, TextView tvLargeFileSize, TextView tvPhotoCount,
      TextView tvPhotoFiles, TextView tvVideoCount, TextView tvVideoFiles, TextView videoTv1,
      ConstraintLayout whatsappCleaner, TextView wpDecs, ImageView wpImg, TextView wpTv1,
      TextView wpTxt) {
    this.rootView = rootView;
    this.actionFilterDuplicate = actionFilterDuplicate;
    this.cardFilterDuplicate = cardFilterDuplicate;
    this.cardVideos = cardVideos;
    this.flDecs = flDecs;
    this.flImg = flImg;
    this.imgPhotos = imgPhotos;
    this.imgVideos = imgVideos;
    this.junkCard = junkCard;
    this.junkPhotoImg = junkPhotoImg;
    this.junkTv1 = junkTv1;
    this.junkTv2 = junkTv2;
    this.junkVdImg = junkVdImg;
    this.nativeAdLayout = nativeAdLayout;
    this.progressPhotos = progressPhotos;
    this.progressVideos = progressVideos;
    this.rlCleanVideo = rlCleanVideo;
    this.rlPhotos = rlPhotos;
    this.spaceFilterDuplicate = spaceFilterDuplicate;
    this.spacePhotos = spacePhotos;
    this.spaceVideos = spaceVideos;
    this.tvLargeFileSize = tvLargeFileSize;
    this.tvPhotoCount = tvPhotoCount;
    this.tvPhotoFiles = tvPhotoFiles;
    this.tvVideoCount = tvVideoCount;
    this.tvVideoFiles = tvVideoFiles;
    this.videoTv1 = videoTv1;
    this.whatsappCleaner = whatsappCleaner;
    this.wpDecs = wpDecs;
    this.wpImg = wpImg;
    this.wpTv1 = wpTv1;
    this.wpTxt = wpTxt;
  }

  /**
   * Returns the ScrollView root, the same object that inflate adds to the parent when attaching.
   */
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and attaches by hand, because inflating with attachment
   * returns the parent instead of the layout root, and bind needs the layout root.
   */
  public static FragmentMediaStorageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching still lets the inflater build layout params from it. parent
    // may be null only when attachToParent is false, since otherwise addView would be called on
    // null.
    View root = inflater.inflate(R.layout.fragment_media_storage, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind throws, the root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id below rootView. A view with the right id but another class fails
   * with ClassCastException at the assignment, since the generic lookup casts there.
   */
  public static FragmentMediaStorageBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Breaking out skips the return and reaches the throw with id still set to the lookup that
    // failed. For example, if card_videos is absent, the first two lookups succeed, the third
    // breaks, and the remaining twenty-eight views are never searched.
    missingId: {
      // The sequence decides which id is reported when several are missing: the earliest absent
      // one in this order.
      id = R.id.action_filter_duplicate;
      ImageView actionFilterDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (actionFilterDuplicate == null) {
        break missingId;
      }

      id = R.id.card_filter_duplicate;
      ConstraintLayout cardFilterDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (cardFilterDuplicate == null) {
        break missingId;
      }

      id = R.id.card_videos;
      ConstraintLayout cardVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardVideos == null) {
        break missingId;
      }

      id = R.id.flDecs;
      TextView flDecs = ViewBindings.findChildViewById(rootView, id);
      if (flDecs == null) {
        break missingId;
      }

      id = R.id.flImg;
      ImageView flImg = ViewBindings.findChildViewById(rootView, id);
      if (flImg == null) {
        break missingId;
      }

      id = R.id.img_photos;
      TextView imgPhotos = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotos == null) {
        break missingId;
      }

      id = R.id.img_videos;
      TextView imgVideos = ViewBindings.findChildViewById(rootView, id);
      if (imgVideos == null) {
        break missingId;
      }

      id = R.id.junkCard;
      ConstraintLayout junkCard = ViewBindings.findChildViewById(rootView, id);
      if (junkCard == null) {
        break missingId;
      }

      id = R.id.junkPhotoImg;
      ImageView junkPhotoImg = ViewBindings.findChildViewById(rootView, id);
      if (junkPhotoImg == null) {
        break missingId;
      }

      id = R.id.junkTv1;
      TextView junkTv1 = ViewBindings.findChildViewById(rootView, id);
      if (junkTv1 == null) {
        break missingId;
      }

      id = R.id.junkTv2;
      TextView junkTv2 = ViewBindings.findChildViewById(rootView, id);
      if (junkTv2 == null) {
        break missingId;
      }

      id = R.id.junkVdImg;
      ImageView junkVdImg = ViewBindings.findChildViewById(rootView, id);
      if (junkVdImg == null) {
        break missingId;
      }

      id = R.id.nativeAdLayout;
      FrameLayout nativeAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLayout == null) {
        break missingId;
      }

      id = R.id.progress_photos;
      ProgressBar progressPhotos = ViewBindings.findChildViewById(rootView, id);
      if (progressPhotos == null) {
        break missingId;
      }

      id = R.id.progress_videos;
      ProgressBar progressVideos = ViewBindings.findChildViewById(rootView, id);
      if (progressVideos == null) {
        break missingId;
      }

      id = R.id.rl_clean_video;
      ConstraintLayout rlCleanVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlCleanVideo == null) {
        break missingId;
      }

      id = R.id.rl_photos;
      ConstraintLayout rlPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotos == null) {
        break missingId;
      }

      id = R.id.space_filter_duplicate;
      TextView spaceFilterDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (spaceFilterDuplicate == null) {
        break missingId;
      }

      id = R.id.space_photos;
      TextView spacePhotos = ViewBindings.findChildViewById(rootView, id);
      if (spacePhotos == null) {
        break missingId;
      }

      id = R.id.space_videos;
      TextView spaceVideos = ViewBindings.findChildViewById(rootView, id);
      if (spaceVideos == null) {
        break missingId;
      }

      id = R.id.tv_large_file_size;
      TextView tvLargeFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeFileSize == null) {
        break missingId;
      }

      id = R.id.tv_photo_count;
      TextView tvPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      id = R.id.tv_photo_files;
      TextView tvPhotoFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoFiles == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.tv_video_files;
      TextView tvVideoFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoFiles == null) {
        break missingId;
      }

      id = R.id.videoTv1;
      TextView videoTv1 = ViewBindings.findChildViewById(rootView, id);
      if (videoTv1 == null) {
        break missingId;
      }

      id = R.id.whatsappCleaner;
      ConstraintLayout whatsappCleaner = ViewBindings.findChildViewById(rootView, id);
      if (whatsappCleaner == null) {
        break missingId;
      }

      id = R.id.wpDecs;
      TextView wpDecs = ViewBindings.findChildViewById(rootView, id);
      if (wpDecs == null) {
        break missingId;
      }

      id = R.id.wpImg;
      ImageView wpImg = ViewBindings.findChildViewById(rootView, id);
      if (wpImg == null) {
        break missingId;
      }

      id = R.id.wpTv1;
      TextView wpTv1 = ViewBindings.findChildViewById(rootView, id);
      if (wpTv1 == null) {
        break missingId;
      }

      id = R.id.wpTxt;
      TextView wpTxt = ViewBindings.findChildViewById(rootView, id);
      if (wpTxt == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups found a view. The root is cast without a check,
      // so a layout whose root is not a ScrollView fails here with ClassCastException.
      return new FragmentMediaStorageBinding((ScrollView) rootView, actionFilterDuplicate,
          cardFilterDuplicate, cardVideos, flDecs, flImg, imgPhotos, imgVideos, junkCard,
          junkPhotoImg, junkTv1, junkTv2, junkVdImg, nativeAdLayout, progressPhotos, progressVideos,
          rlCleanVideo, rlPhotos, spaceFilterDuplicate, spacePhotos, spaceVideos, tvLargeFileSize,
          tvPhotoCount, tvPhotoFiles, tvVideoCount, tvVideoFiles, videoTv1, whatsappCleaner,
          wpDecs, wpImg, wpTv1, wpTxt);
    }
    // getResourceName gives the id's package:type/entry name, so the message points at the layout
    // entry. An id with no resource name would make this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so that is the type a caller of bind
    // or inflate sees.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
