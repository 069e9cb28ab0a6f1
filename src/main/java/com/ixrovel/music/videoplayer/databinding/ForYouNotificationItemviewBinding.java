/*
 * Binds the for-you notification item layout. inflate builds the view tree from its layout
 * resource and passes it to bind, which looks up four required children by id. If all four are
 * found, bind wraps them together with the CustomRelativeLayout root in a new instance. Otherwise
 * it throws, naming the first id that was absent. Callers then reach those views through the typed
 * public fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ForYouNotificationItemviewBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final ImageView notiImage;

  @NonNull
  public final TextView notiTitle;

  @NonNull
  public final CardView relativeLayout;

  private ForYouNotificationItemviewBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView newTag, @NonNull ImageView notiImage, @NonNull TextView notiTitle,
      @NonNull CardView relativeLayout) {
    this.rootView = rootView;
    this.newTag = newTag;
    this.notiImage = notiImage;
    this.notiTitle = notiTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForYouNotificationItemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes root the layout's own top view rather than the
    // parent, which is what bind expects; a true attachToParent needs a non-null parent for the
    // addView call below.
    View root = inflater.inflate(R.layout.for_you_notification_itemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForYouNotificationItemviewBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup just tried, so after a break it names the missing view;
    // for example, it is R.id.noti_image when only that child is absent.
    int id;
    // Any null lookup breaks out of this labeled block, which skips the constructor call and falls
    // through to the exception.
    missingId: {
      id = R.id.new_tag;
      TextView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.noti_image;
      ImageView notiImage = ViewBindings.findChildViewById(rootView, id);
      if (notiImage == null) {
        break missingId;
      }

      id = R.id.noti_title;
      TextView notiTitle = ViewBindings.findChildViewById(rootView, id);
      if (notiTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      CardView relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CustomRelativeLayout; any other type
      // throws ClassCastException here.
      return new ForYouNotificationItemviewBinding((CustomRelativeLayout) rootView, newTag,
          notiImage, notiTitle, relativeLayout);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
