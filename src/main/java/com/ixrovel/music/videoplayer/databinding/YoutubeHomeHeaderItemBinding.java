/*
 * Binds the youtube_home_header_item layout, whose LinearLayout root holds a header row, a nested
 * RecyclerView, a text view and a view-all container. inflate creates the tree detached and
 * delegates to bind, which resolves the four children by id and throws on the first one it does
 * not find. Some field names differ from their ids: viewAllContainer is looked up as viewallIv.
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

public final class YoutubeHomeHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textRp;

  @NonNull
  public final LinearLayout viewAllContainer;

  private YoutubeHomeHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerText, @NonNull RecyclerView recyclerView,
      @NonNull TextView textRp, @NonNull LinearLayout viewAllContainer) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.recyclerView = recyclerView;
    this.textRp = textRp;
    this.viewAllContainer = viewAllContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeHomeHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is this layout's root. Attaching is done afterwards
    // only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.youtube_home_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeHomeHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout without textRp passes the header_text and recyclerView lookups, then
    // breaks with id equal to R.id.textRp, and viewallIv is never looked up.
    missingId: {
      id = R.id.header_text;
      LinearLayout headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textRp;
      TextView textRp = ViewBindings.findChildViewById(rootView, id);
      if (textRp == null) {
        break missingId;
      }

      // The viewAllContainer field comes from the id viewallIv and is typed as a LinearLayout.
      id = R.id.viewallIv;
      LinearLayout viewAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewAllContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type makes bind throw
      // ClassCastException.
      return new YoutubeHomeHeaderItemBinding((LinearLayout) rootView, headerText, recyclerView,
          textRp, viewAllContainer);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
