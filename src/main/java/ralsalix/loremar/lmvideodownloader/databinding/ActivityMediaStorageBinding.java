/*
 * Holds typed references to the media storage screen's root LinearLayout and seven of its
 * children, so callers use fields instead of id lookups. Either inflate method inflates the
 * activity_media_storage layout and passes its root to bind. bind looks up every child by id and
 * calls the private constructor only after all of them are found. If a child is absent, bind
 * throws a NullPointerException that names its resource, so removing or renaming one of these ids
 * in the layout fails on the first bind.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

public final class ActivityMediaStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerMediaStorage;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMediaFilter;

  @NonNull
  public final ImageView imgMediaSelectAll;

  @NonNull
  public final LinearLayout titleLl;

  @NonNull
  public final TextView tvMediaSubtitle;

  @NonNull
  public final TextView tvMediaTitle;

  /**
   * Private, so every instance comes from bind after all seven lookups have returned views.
   */
  private ActivityMediaStorageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerMediaStorage, @NonNull ImageView imgBack,
      @NonNull ImageView imgMediaFilter, @NonNull ImageView imgMediaSelectAll,
      @NonNull LinearLayout titleLl, @NonNull TextView tvMediaSubtitle,
      @NonNull TextView tvMediaTitle) {
    this.rootView = rootView;
    this.containerMediaStorage = containerMediaStorage;
    this.imgBack = imgBack;
    this.imgMediaFilter = imgMediaFilter;
    this.imgMediaSelectAll = imgMediaSelectAll;
    this.titleLl = titleLl;
    this.tvMediaSubtitle = tvMediaSubtitle;
    this.tvMediaTitle = tvMediaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always passed false so that it returns the layout's own root rather than
    // parent. Attaching is done by hand below, so bind still receives that root.
    View root = inflater.inflate(R.layout.activity_media_storage, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaStorageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.container_media_storage;
      // ViewBindings.findChildViewById searches only rootView's descendants, so a root that is not
      // a ViewGroup fails here on the first id.
      FrameLayout containerMediaStorage = ViewBindings.findChildViewById(rootView, id);
      if (containerMediaStorage == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_media_filter;
      ImageView imgMediaFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaFilter == null) {
        break missingId;
      }

      id = R.id.img_media_select_all;
      ImageView imgMediaSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaSelectAll == null) {
        break missingId;
      }

      id = R.id.titleLl;
      LinearLayout titleLl = ViewBindings.findChildViewById(rootView, id);
      if (titleLl == null) {
        break missingId;
      }

      id = R.id.tv_media_subtitle;
      TextView tvMediaSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_media_title;
      TextView tvMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every child is found, so a root of another ViewGroup
      // type throws ClassCastException rather than the missing-id error.
      return new ActivityMediaStorageBinding((LinearLayout) rootView, containerMediaStorage,
          imgBack, imgMediaFilter, imgMediaSelectAll, titleLl, tvMediaSubtitle, tvMediaTitle);
    }
    // Turns the failing id into its resource name. For example, if only img_back is absent, the
    // container check passes, the block is left with id at img_back, and the message ends with
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
