/*
 * Binds the search history item layout, a LinearLayout root with six required children, to typed
 * fields. inflate creates the view from R.layout.search_history_item and passes it to bind. bind
 * checks each id in turn, throws for the first one absent and names it by its resource name. A
 * binding is built only after all six lookups succeed, so its fields are never null.
 */
package com.ixrovel.music.videoplayer.databinding;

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

import com.google.android.material.chip.ChipGroup;
import com.ixrovel.music.videoplayer.R;

public final class SearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ChipGroup historyRV;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textRp;

  @NonNull
  public final TextView viewall;

  /**
   * Private; only bind creates instances, passing views that were already checked for null, in
   * this parameter order.
   */
  private SearchHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull LinearLayout header, @NonNull ChipGroup historyRV,
      @NonNull LinearLayout linearLayout, @NonNull TextView textRp, @NonNull TextView viewall) {
    this.rootView = rootView;
    this.delete = delete;
    this.header = header;
    this.historyRV = historyRV;
    this.linearLayout = linearLayout;
    this.textRp = textRp;
    this.viewall = viewall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true,
   * which requires a non-null parent; attaching happens before bind can throw.
   */
  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks delete, header, historyRV, linearLayout, textRp and viewall in that order. If only
   * textRp is missing, four lookups succeed, the fifth breaks out, and the message names textRp.
   */
  @NonNull
  public static SearchHistoryItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.historyRV;
      ChipGroup historyRV = ViewBindings.findChildViewById(rootView, id);
      if (historyRV == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textRp;
      TextView textRp = ViewBindings.findChildViewById(rootView, id);
      if (textRp == null) {
        break missingId;
      }

      id = R.id.viewall;
      TextView viewall = ViewBindings.findChildViewById(rootView, id);
      if (viewall == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new SearchHistoryItemBinding((LinearLayout) rootView, delete, header, historyRV,
          linearLayout, textRp, viewall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
