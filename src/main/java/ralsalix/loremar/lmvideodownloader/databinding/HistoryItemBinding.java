/*
 * Binds one history row: inflate builds the history_item layout, and bind finds its delete icon,
 * title text and URL text by id, throwing with the resource name of the first one absent. Only a
 * complete lookup reaches the private constructor, so each field of a returned instance is
 * non-null.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView visitedPageDelete;

  @NonNull
  public final TextView visitedPageTitle;

  @NonNull
  public final TextView visitedPageUrl;

  /**
   * Private, so instances come only from bind, which supplies the cast root and three views it has
   * already checked.
   */
  private HistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView visitedPageDelete, @NonNull TextView visitedPageTitle,
      @NonNull TextView visitedPageUrl) {
    this.rootView = rootView;
    this.visitedPageDelete = visitedPageDelete;
    this.visitedPageTitle = visitedPageTitle;
    this.visitedPageUrl = visitedPageUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the row's own root is returned. It is added to parent
    // only when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, delete icon first. id is set before each one, so a break leaves
    // it on the missing view, for instance R.id.visitedPageUrl when only the URL text is absent.
    missingId: {
      id = R.id.visitedPageDelete;
      ImageView visitedPageDelete = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageDelete == null) {
        break missingId;
      }

      id = R.id.visitedPageTitle;
      TextView visitedPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageTitle == null) {
        break missingId;
      }

      id = R.id.visitedPageUrl;
      TextView visitedPageUrl = ViewBindings.findChildViewById(rootView, id);
      if (visitedPageUrl == null) {
        break missingId;
      }

      // The cast needs the row's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HistoryItemBinding((LinearLayout) rootView, visitedPageDelete, visitedPageTitle,
          visitedPageUrl);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
