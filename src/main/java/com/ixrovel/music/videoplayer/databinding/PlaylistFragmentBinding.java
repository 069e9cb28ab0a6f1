/*
 * Wraps the inflated playlist_fragment layout in an object holding typed references to its
 * required child views. inflate builds the view tree and hands it to bind, which looks up each
 * child by ID, casts the root to CustomRelativeLayout and only then calls the private constructor.
 * If any child is absent, bind throws a NullPointerException naming that ID, so a binding that
 * exists has every field set.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class PlaylistFragmentBinding implements ViewBinding {
  /**
   * The same object as rootLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final LinearLayout ZRPImageLayout;

  @NonNull
  public final TextView emptyData;

  @NonNull
  public final CustomRelativeLayout rootLayout;

  @NonNull
  public final RecyclerView playlistRecyclerview;

  @NonNull
  public final TextView tvAddVideos;

  @NonNull
  public final TextView zrpText;

  private PlaylistFragmentBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull LinearLayout ZRPImageLayout, @NonNull TextView emptyData,
      @NonNull CustomRelativeLayout rootLayout, @NonNull RecyclerView playlistRecyclerview,
      @NonNull TextView tvAddVideos, @NonNull TextView zrpText) {
    this.rootView = rootView;
    this.ZRPImageLayout = ZRPImageLayout;
    this.emptyData = emptyData;
    this.rootLayout = rootLayout;
    this.playlistRecyclerview = playlistRecyclerview;
    this.tvAddVideos = tvAddVideos;
    this.zrpText = zrpText;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent only supplies layout parameters, then adds the view
   * itself when attachToParent is true; that case needs a non-null parent.
   */
  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playlist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // The block ends either in the return or in a break, and a break leaves id holding the first
    // ID whose lookup returned null; findChildViewById searches the root's descendants, so a root
    // that is not a ViewGroup makes the ZRPImage lookup fail first.
    missingId: {
      id = R.id.ZRPImage;
      LinearLayout ZRPImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ZRPImageLayout == null) {
        break missingId;
      }

      id = R.id.empty_data;
      TextView emptyData = ViewBindings.findChildViewById(rootView, id);
      if (emptyData == null) {
        break missingId;
      }

      // The root itself doubles as rootLayout; a root that is not a CustomRelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      CustomRelativeLayout rootLayout = (CustomRelativeLayout) rootView;

      id = R.id.playlist_recyclerview;
      RecyclerView playlistRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_add_videos;
      TextView tvAddVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVideos == null) {
        break missingId;
      }

      id = R.id.zrpText;
      TextView zrpText = ViewBindings.findChildViewById(rootView, id);
      if (zrpText == null) {
        break missingId;
      }

      return new PlaylistFragmentBinding((CustomRelativeLayout) rootView, ZRPImageLayout, emptyData,
          rootLayout, playlistRecyclerview, tvAddVideos, zrpText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, e.g. a missing
    // empty_data yields a message ending in id/empty_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
