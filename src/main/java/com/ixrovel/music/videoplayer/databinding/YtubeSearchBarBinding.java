/*
 * Wraps the ytube_search_bar view in a typed binding. inflate creates the tree and can attach it;
 * bind takes the root as the layout field and looks up only search_query, throwing with its
 * resource name if it is absent.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

/**
 * Binding for ytube_search_bar.xml, the "Search on YouTube" row. The root carries the id layout,
 * so it is exposed a second time under that name.
 */
public final class YtubeSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView searchQuery;

  /**
   * Both rootView and layout receive the same object from bind.
   */
  private YtubeSearchBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView searchQuery) {
    this.rootView = rootView;
    this.layout = layout;
    this.searchQuery = searchQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtubeSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtubeSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters apply; attaching happens by hand.
    View root = inflater.inflate(R.layout.ytube_search_bar, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtubeSearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used directly with no lookup, so this step cannot break out; it throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.search_query;
      // The one real lookup; if it breaks out, id still holds R.id.search_query for the message
      // below.
      TextView searchQuery = ViewBindings.findChildViewById(rootView, id);
      if (searchQuery == null) {
        break missingId;
      }

      return new YtubeSearchBarBinding((LinearLayout) rootView, layout, searchQuery);
    }
    // Turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
