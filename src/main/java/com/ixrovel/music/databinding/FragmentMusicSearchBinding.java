/*
 * Holds typed references to the views of the fragment_music_search layout, plus a nested
 * SearchTopBarBinding for its top bar. inflate builds the view tree without attaching it, adds it
 * to the parent if asked, then passes it to bind. bind looks up each required child by ID in a
 * fixed order and calls the private constructor only when all thirteen are found. The first
 * missing ID leaves the labelled block and becomes a NullPointerException that names that
 * resource, so callers get either a fully populated binding or an exception.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.BaseRelativeLayout;
import com.ixrovel.music.R;

/**
 * A view binding class for the layout {@code layout/fragment_music_search}.
 */
public final class FragmentMusicSearchBinding implements ViewBinding {
  @NonNull
  private final BaseRelativeLayout rootView;

  @NonNull
  public final BaseRelativeLayout albumContainer;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final RecyclerView allSongRecyclerView;

  @NonNull
  public final BaseRelativeLayout artistContainer;

  @NonNull
  public final ImageView artistImage;

  @NonNull
  public final TextView artistText;

  /**
   * This is a binding rather than a view: bind creates it with SearchTopBarBinding.bind from the
   * child whose ID is ll_search_top_bar_music.
   */
  @NonNull
  public final SearchTopBarBinding topBar;

  @NonNull
  public final BaseRelativeLayout songContainer;

  @NonNull
  public final TextView songText;

  @NonNull
  public final ImageView songImage;

  @NonNull
  public final LinearLayout searchType;

  @NonNull
  public final TextView zrpText;

  /**
   * The parameter order differs from the field order, with searchType before songContainer, so
   * calls must follow this signature rather than the declarations above.
   */
  private FragmentMusicSearchBinding(@NonNull BaseRelativeLayout rootView,
      @NonNull BaseRelativeLayout albumContainer, @NonNull ImageView albumImage,
      @NonNull TextView albumText, @NonNull RecyclerView allSongRecyclerView,
      @NonNull BaseRelativeLayout artistContainer, @NonNull ImageView artistImage,
      @NonNull TextView artistText,  @NonNull SearchTopBarBinding topBar,
      @NonNull LinearLayout searchType, @NonNull BaseRelativeLayout songContainer,
      @NonNull TextView songText, @NonNull ImageView songImage, @NonNull TextView zrpText) {
    this.rootView = rootView;
    this.albumContainer = albumContainer;
    this.albumImage = albumImage;
    this.albumText = albumText;
    this.allSongRecyclerView = allSongRecyclerView;
    this.artistContainer = artistContainer;
    this.artistImage = artistImage;
    this.artistText = artistText;
    this.topBar = topBar;
    this.searchType = searchType;
    this.songContainer = songContainer;
    this.songText = songText;
    this.songImage = songImage;
    this.zrpText = zrpText;
  }

  @Override
  @NonNull
  public BaseRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root instead of
    // the parent, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_music_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSearchBinding bind(@NonNull View rootView) {
    // id always holds the ID most recently looked up, so after a break it identifies the view that
    // was missing.
    int id;
    // Any null lookup breaks out of this block and skips the constructor call, landing on the
    // exception code after it.
    missingId: {
      id = R.id.album_container;
      BaseRelativeLayout albumContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.albumiamge;
      ImageView albumImage = ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.albumtext;
      TextView albumText = ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.all_song_recyclerview;
      RecyclerView allSongRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (allSongRecyclerView == null) {
        break missingId;
      }

      id = R.id.artist_container;
      BaseRelativeLayout artistContainer = ViewBindings.findChildViewById(rootView, id);
      if (artistContainer == null) {
        break missingId;
      }

      id = R.id.artistimage;
      ImageView artistImage = ViewBindings.findChildViewById(rootView, id);
      if (artistImage == null) {
        break missingId;
      }

      id = R.id.artisttext;
      TextView artistText = ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = R.id.ll_search_top_bar_music;
      // Looked up as a plain View because the typed access to its children comes from the nested
      // binding created next.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The top bar is wrapped as soon as it is found, and the remaining lookups continue
      // afterwards.
      SearchTopBarBinding topBarBinding = SearchTopBarBinding.bind(topBar);

      id = R.id.search_type;
      LinearLayout searchType = ViewBindings.findChildViewById(rootView, id);
      if (searchType == null) {
        break missingId;
      }

      id = R.id.song_container;
      BaseRelativeLayout songContainer = ViewBindings.findChildViewById(rootView, id);
      if (songContainer == null) {
        break missingId;
      }

      id = R.id.songText;
      TextView songText = ViewBindings.findChildViewById(rootView, id);
      if (songText == null) {
        break missingId;
      }

      id = R.id.songimage;
      ImageView songImage = ViewBindings.findChildViewById(rootView, id);
      if (songImage == null) {
        break missingId;
      }

      id = R.id.zrp_text;
      TextView zrpText = ViewBindings.findChildViewById(rootView, id);
      if (zrpText == null) {
        break missingId;
      }

      // The root is cast to BaseRelativeLayout, so a root of any other type fails here with a
      // ClassCastException.
      return new FragmentMusicSearchBinding((BaseRelativeLayout) rootView, albumContainer,
          albumImage, albumText, allSongRecyclerView, artistContainer, artistImage, artistText,
              topBarBinding, searchType, songContainer, songText, songImage,  zrpText);
    }
    // getResourceName yields the full package:type/entry form, for example ending in id/zrp_text
    // when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
