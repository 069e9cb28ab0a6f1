/*
 * Binds the layout_folder_item_new layout, a folder row with title, icon, new tag and video count
 * under a CustomRelativeLayout root. inflate builds the tree detached, optionally adds it to
 * parent and hands it to bind, which finds each child by id and returns a binding only when all
 * four exist.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class LayoutFolderItemNewBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final TextView folderTitle;

  @NonNull
  public final ImageView imgFolderIcon;

  @NonNull
  public final TextView tvNewTag;

  @NonNull
  public final TextView videoCount;

  private LayoutFolderItemNewBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView folderTitle, @NonNull ImageView imgFolderIcon, @NonNull TextView tvNewTag,
      @NonNull TextView videoCount) {
    this.rootView = rootView;
    this.folderTitle = folderTitle;
    this.imgFolderIcon = imgFolderIcon;
    this.tvNewTag = tvNewTag;
    this.videoCount = videoCount;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_folder_item_new, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the tree was inflated unattached so
      // the returned root is the layout root, not parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderItemNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run folder_title, img_folder_icon, tv_new_tag, video_count; the first one absent
    // leaves its id in id and breaks out, so e.g. a missing tv_new_tag is reported even if
    // video_count is also missing.
    missingId: {
      id = R.id.folder_title;
      TextView folderTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderTitle == null) {
        break missingId;
      }

      id = R.id.img_folder_icon;
      ImageView imgFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFolderIcon == null) {
        break missingId;
      }

      id = R.id.tv_new_tag;
      TextView tvNewTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTag == null) {
        break missingId;
      }

      id = R.id.video_count;
      TextView videoCount = ViewBindings.findChildViewById(rootView, id);
      if (videoCount == null) {
        break missingId;
      }

      // The root is cast to CustomRelativeLayout only after all four children are found.
      return new LayoutFolderItemNewBinding((CustomRelativeLayout) rootView, folderTitle,
          imgFolderIcon, tvNewTag, videoCount);
    }
    // The resource name turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
