/*
 * Binds one queue row layout, collecting its card, thumbnail, title, duration, size and
 * creation-time labels, text holder and an inner relative layout. The single inflate overload
 * takes a parent and flag and then calls bind. bind looks up eight children by ID in a fixed order
 * and throws on the first missing one. The root view is stored twice, as root and as container.
 */
package com.velvodor.fenster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvodor.fenster.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

/**
 * A view binding class for the layout {@code queue_row.xml}.
 */
public final class QueueRowBinding implements ViewBinding {

  private final CustomRelativeLayout root;

  public final CardView cardView;

  public final TextView creationTime;

  public final TextView duration;

  /**
   * A child found under ID relativeLayout, distinct from the root layout.
   */
  public final CustomRelativeLayout relativeLayout;

  public final TextView size;

  public final LinearLayout textHolder;

  public final ImageView thumbnailImage;

  public final TextView title;

  /**
   * Same object as root, cast from rootView after all lookups succeed.
   */
  public final CustomRelativeLayout container;

  private QueueRowBinding(CustomRelativeLayout root, CardView cardView, TextView creationTime,
      TextView duration, CustomRelativeLayout relativeLayout, TextView size,
      LinearLayout textHolder, ImageView thumbnailImage, TextView title,
      CustomRelativeLayout container) {
    this.root = root;
    this.cardView = cardView;
    this.creationTime = creationTime;
    this.duration = duration;
    this.relativeLayout = relativeLayout;
    this.size = size;
    this.textHolder = textHolder;
    this.thumbnailImage = thumbnailImage;
    this.title = title;
    this.container = container;
  }

  @Override
  public CustomRelativeLayout getRoot() {
    return root;
  }

  /**
   * No parentless shortcut exists here, so callers pass parent and flag themselves; passing true
   * with a null parent fails at addView.
   */
  @NonNull
  public static QueueRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment, when asked for, is done by addView, so bind always
    // receives the row's own root.
    View root = inflater.inflate(R.layout.queue_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.creationtime;
      TextView creationTime = ViewBindings.findChildViewById(rootView, id);
      if (creationTime == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      CustomRelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.textholder;
      LinearLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      id = R.id.thumbnailimageView1;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a CustomRelativeLayout, after
      // all eight child lookups have passed.
      CustomRelativeLayout container = (CustomRelativeLayout) rootView;

      return new QueueRowBinding((CustomRelativeLayout) rootView, cardView, creationTime, duration,
          relativeLayout, size, textHolder, thumbnailImage, title, container);
    }
    // Builds the message from the full resource name, so a missing title view yields one ending in
    // id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
