/*
 * Gives typed access to the children of the lv_clean_junkfile layout: one Button, one ProgressBar
 * and six TextViews under a LinearLayout root. Callers can call inflate, which creates the layout
 * and passes its root to bind, or they can call bind directly on a root they already have. bind
 * looks up each child by resource ID in a fixed order. It either returns an instance holding every
 * view or throws an exception naming the first ID it could not find.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class LvCleanJunkfileBinding implements ViewBinding {
  /**
   * The root that bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.button2, so the field name and the layout ID differ.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final TextView cleaner;

  /**
   * Filled from R.id.progressBar2.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Private, so every instance comes from bind, which passes only views it has found.
   */
  private LvCleanJunkfileBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView cleaner, @NonNull ProgressBar progressBar, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.button = button;
    this.cleaner = cleaner;
    this.progressBar = progressBar;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvCleanJunkfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters and the call
    // returns the inflated view itself, which bind needs as its root. Attaching, if requested, is
    // done by hand below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.lv_clean_junkfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvCleanJunkfileBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // A labeled block: each failed lookup breaks out of it with id still holding the ID just
    // tried. The code after the block therefore runs only on failure, and a successful pass
    // returns from inside the block.
    missingId: {
      id = R.id.button2;
      // findChildViewById searches the root's descendants, so the root's own ID never matches.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cleaner;
      TextView cleaner = ViewBindings.findChildViewById(rootView, id);
      if (cleaner == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new LvCleanJunkfileBinding((LinearLayout) rootView, button, cleaner, progressBar,
          textView2, textView3, textView4, textView5, textView6);
    }
    // For example, if R.id.cleaner is absent, the button lookup succeeds and the cleaner lookup
    // fails. The lookups after it are skipped, and the message ends with the resource name of that
    // ID in package:id/cleaner form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
