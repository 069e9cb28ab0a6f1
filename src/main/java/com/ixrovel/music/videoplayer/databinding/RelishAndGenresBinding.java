/*
 * Wraps the relish_and_genres layout so callers get its RecyclerView and its root LinearLayout as
 * typed fields instead of looking them up by id. inflate builds the view tree, attaches it to a
 * parent if asked, and hands it to bind. bind can also be called on a tree that is already
 * inflated. It resolves the one child view and casts the root, and a missing child ends in a
 * NullPointerException naming that id.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class RelishAndGenresBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView relishAndGenresRv;

  /**
   * Holds the same LinearLayout object as rootView, because bind passes the root in for both
   * parameters.
   */
  @NonNull
  public final LinearLayout relishLayout;

  private RelishAndGenresBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView relishAndGenresRv, @NonNull LinearLayout relishLayout) {
    this.rootView = rootView;
    this.relishAndGenresRv = relishAndGenresRv;
    this.relishLayout = relishLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelishAndGenresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the parent supply layout params, and the view is then
    // attached by hand; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.relish_and_genres, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelishAndGenresBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.relish_and_genres_rv;
      RecyclerView relishAndGenresRv = ViewBindings.findChildViewById(rootView, id);
      if (relishAndGenresRv == null) {
        break missingId;
      }

      // The cast is unchecked, so a layout whose top view is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout relishLayout = (LinearLayout) rootView;

      return new RelishAndGenresBinding(relishLayout, relishAndGenresRv, relishLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
