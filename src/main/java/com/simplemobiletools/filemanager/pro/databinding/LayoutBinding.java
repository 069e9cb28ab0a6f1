/*
 * Binds a horizontally scrolling bar of twelve LinearLayout actions, such as compress, copy,
 * delete, hide and send, to typed fields. Unlike the other bindings it has no inflate method; it
 * is built only by bind on a view that already exists, as ItemsFragmentBinding does with its
 * bottomnavigation child. bind looks up each action in a fixed order and stops at the first absent
 * one. A single missing button therefore keeps the whole bar, and the fragment that contains it,
 * from binding.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.R;

public final class LayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout compress;

  @NonNull
  public final LinearLayout copyPath;

  @NonNull
  public final LinearLayout copyTo;

  @NonNull
  public final LinearLayout decompress;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final LinearLayout hide;

  @NonNull
  public final LinearLayout move;

  @NonNull
  public final LinearLayout openWith;

  @NonNull
  public final LinearLayout rename;

  @NonNull
  public final LinearLayout send;

  @NonNull
  public final LinearLayout unhide;

  /**
   * Private, so every instance comes from bind with all twelve views already found.
   */
  private LayoutBinding(@NonNull HorizontalScrollView rootView, @NonNull LinearLayout compress,
      @NonNull LinearLayout copyPath, @NonNull LinearLayout copyTo, @NonNull LinearLayout decompress,
      @NonNull LinearLayout delete, @NonNull LinearLayout details, @NonNull LinearLayout hide,
      @NonNull LinearLayout move, @NonNull LinearLayout openWith, @NonNull LinearLayout rename,
      @NonNull LinearLayout send, @NonNull LinearLayout unhide) {
    this.rootView = rootView;
    this.compress = compress;
    this.copyPath = copyPath;
    this.copyTo = copyTo;
    this.decompress = decompress;
    this.delete = delete;
    this.details = details;
    this.hide = hide;
    this.move = move;
    this.openWith = openWith;
    this.rename = rename;
    this.send = send;
    this.unhide = unhide;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  /**
   * Takes the view tree the bar lives in. It must be the HorizontalScrollView itself, because the
   * children are searched beneath it and the root is cast at the end.
   */
  @NonNull
  public static LayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // Each step assigns id before searching, so a break leaves id naming exactly the view that
      // failed. When several are missing, only the first in this order is reported: if both
      // bottom_copyto and bottom_send are absent, the error names bottom_copyto.
      id = R.id.bottom_compress;
      LinearLayout compress = ViewBindings.findChildViewById(rootView, id);
      if (compress == null) {
        break missingId;
      }

      id = R.id.bottom_copy_path;
      LinearLayout copyPath = ViewBindings.findChildViewById(rootView, id);
      if (copyPath == null) {
        break missingId;
      }

      id = R.id.bottom_copyto;
      LinearLayout copyTo = ViewBindings.findChildViewById(rootView, id);
      if (copyTo == null) {
        break missingId;
      }

      id = R.id.bottom_decompress;
      LinearLayout decompress = ViewBindings.findChildViewById(rootView, id);
      if (decompress == null) {
        break missingId;
      }

      id = R.id.bottom_delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.bottom_details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.bottom_hide;
      LinearLayout hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.bottom_move;
      LinearLayout move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.bottom_openwith;
      LinearLayout openWith = ViewBindings.findChildViewById(rootView, id);
      if (openWith == null) {
        break missingId;
      }

      id = R.id.bottom_rename;
      LinearLayout rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.bottom_send;
      LinearLayout send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.bottom_unhide;
      LinearLayout unhide = ViewBindings.findChildViewById(rootView, id);
      if (unhide == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the given view is not a
      // HorizontalScrollView, even after all twelve children were found.
      return new LayoutBinding((HorizontalScrollView) rootView, compress, copyPath, copyTo,
          decompress, delete, details, hide, move, openWith, rename, send, unhide);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
