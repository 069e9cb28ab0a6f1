/*
 * Wraps the result_for_layout layout, giving callers its single TextView and its LinearLayout
 * root. inflate creates the tree and passes it to bind. bind finds the text view under the root or
 * throws a NullPointerException naming the missing id.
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

public final class ResultForLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id named result, not result_text, so searching the layout for the field's name
   * finds nothing.
   */
  @NonNull
  public final TextView resultText;

  private ResultForLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView resultText) {
    this.rootView = rootView;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultForLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.result_for_layout, parent, false);
    // Attaching after inflating with false keeps the parent's layout params; passing true with a
    // null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultForLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.result;
      // If the view under result exists but is not a TextView, this assignment fails with
      // ClassCastException instead of reaching the missing-view error.
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the layout's top view is not a
      // LinearLayout.
      return new ResultForLayoutBinding((LinearLayout) rootView, resultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
