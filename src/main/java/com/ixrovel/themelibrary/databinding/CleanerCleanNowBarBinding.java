/*
 * Binds a layout rooted at a LinearLayout, finding five child views by id and exposing them
 * together with the root. bind checks the lookups in a fixed order. The first view it cannot find
 * ends the search, and bind throws a NullPointerException naming that view's resource id.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class CleanerCleanNowBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView btnCleanDeselect;

  /**
   * Typed as LinearLayout, so the view with id btn_clean_now must be a LinearLayout or a subclass
   * for the generic lookup to assign it without a ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCleanNow;

  @NonNull
  public final TextView cleanBarCount;

  @NonNull
  public final TextView cleanBarFree;

  @NonNull
  public final LinearLayout cleanBarLayout;

  @NonNull
  public final TextView txtCleanNow;

  private CleanerCleanNowBarBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView btnCleanDeselect, @NonNull LinearLayout btnCleanNow,
      @NonNull TextView cleanBarCount, @NonNull TextView cleanBarFree,
      @NonNull LinearLayout cleanBarLayout, @NonNull TextView txtCleanNow) {
    this.rootLayout = rootLayout;
    this.btnCleanDeselect = btnCleanDeselect;
    this.btnCleanNow = btnCleanNow;
    this.cleanBarCount = cleanBarCount;
    this.cleanBarFree = cleanBarFree;
    this.cleanBarLayout = cleanBarLayout;
    this.txtCleanNow = txtCleanNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CleanerCleanNowBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is set before each search, so when a lookup breaks out, id holds the id that was just
      // tried.
      id = R.id.btn_clean_deselect;
      ImageView btnCleanDeselect = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanDeselect == null) {
        break missingId;
      }

      id = R.id.btn_clean_now;
      LinearLayout btnCleanNow = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanNow == null) {
        break missingId;
      }

      id = R.id.clean_bar_count;
      TextView cleanBarCount = ViewBindings.findChildViewById(rootView, id);
      if (cleanBarCount == null) {
        break missingId;
      }

      id = R.id.clean_bar_free;
      TextView cleanBarFree = ViewBindings.findChildViewById(rootView, id);
      if (cleanBarFree == null) {
        break missingId;
      }

      // cleanBarLayout is the root itself, not a looked-up child, so it needs no null check and is
      // the same object as rootLayout. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout cleanBarLayout = (LinearLayout) rootView;

      id = R.id.txt_clean_now;
      TextView txtCleanNow = ViewBindings.findChildViewById(rootView, id);
      if (txtCleanNow == null) {
        break missingId;
      }

      // rootLayout and cleanBarLayout both receive the same root view.
      return new CleanerCleanNowBarBinding((LinearLayout) rootView, btnCleanDeselect, btnCleanNow,
          cleanBarCount, cleanBarFree, cleanBarLayout, txtCleanNow);
    }
    // This is reached only through a break. For example, if btn_clean_deselect and btn_clean_now
    // are found but clean_bar_count is not, id still holds R.id.clean_bar_count and the message
    // ends with a name of the form package:id/clean_bar_count. The two views already found are
    // thrown away.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
