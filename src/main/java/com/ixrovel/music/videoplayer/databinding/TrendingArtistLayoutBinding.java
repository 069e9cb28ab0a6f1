/*
 * Wraps the view tree inflated from R.layout.trending_artist_layout. inflate builds the tree and
 * passes it to bind. bind looks up five required child views by id and hands them, with the
 * ConstraintLayout root, to the private constructor. Callers then reach each child through the
 * public final fields and the root through getRoot. If a child view is missing, binding stops with
 * an exception that names its id.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class TrendingArtistLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up in bind under R.id.artistLayout.
   */
  @NonNull
  public final RecyclerView artistList;

  @NonNull
  public final TextView musicTxtTv;

  @NonNull
  public final View viewF;

  @NonNull
  public final CustomRelativeLayout viewLayout;

  @NonNull
  public final View viewS;

  /**
   * Only bind calls this, and only after every view has been checked non-null.
   */
  private TrendingArtistLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView artistList, @NonNull TextView musicTxtTv, @NonNull View viewF,
      @NonNull CustomRelativeLayout viewLayout, @NonNull View viewS) {
    this.rootView = rootView;
    this.artistList = artistList;
    this.musicTxtTv = musicTxtTv;
    this.viewF = viewF;
    this.viewLayout = viewLayout;
    this.viewS = viewS;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingArtistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params. Attaching happens
    // below, and bind runs on the new root either way.
    View root = inflater.inflate(R.layout.trending_artist_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call on it throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingArtistLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Each lookup sets id before searching. Breaking out of the labelled block therefore leaves id
    // on the first view that was not found. When all five are found, the method returns from
    // inside the block.
    missingId: {
      id = R.id.artistLayout;
      RecyclerView artistList = ViewBindings.findChildViewById(rootView, id);
      if (artistList == null) {
        break missingId;
      }

      id = R.id.musicTxtTv;
      TextView musicTxtTv = ViewBindings.findChildViewById(rootView, id);
      if (musicTxtTv == null) {
        break missingId;
      }

      id = R.id.viewF;
      View viewF = ViewBindings.findChildViewById(rootView, id);
      if (viewF == null) {
        break missingId;
      }

      id = R.id.viewLayout;
      CustomRelativeLayout viewLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      id = R.id.viewS;
      View viewS = ViewBindings.findChildViewById(rootView, id);
      if (viewS == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new TrendingArtistLayoutBinding((ConstraintLayout) rootView, artistList, musicTxtTv,
          viewF, viewLayout, viewS);
    }
    // Turns the failing id into its resource name. For example, a missing viewS produces a message
    // ending in that id's package:id/viewS name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
