/*
 * Resolves the five required children of a CustomRelativeLayout root, two TextViews, a Lottie
 * animation view, a RecyclerView and a ScrollView, and keeps them in final fields. inflate creates
 * the tree from R.layout.fragment_status_saver_photo_fragement and passes it to bind. bind checks
 * the children in a fixed order and either returns a complete instance or throws naming the first
 * absent id, so callers never get a binding with a null child field.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class FragmentStatusSaverPhotoFragementBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final TextView howToUse;

  @NonNull
  public final LottieAnimationView lotteAnimation;

  @NonNull
  public final RecyclerView statusList;

  @NonNull
  public final TextView whatsappButton;

  @NonNull
  public final ScrollView zrpScrollView;

  private FragmentStatusSaverPhotoFragementBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView howToUse, @NonNull LottieAnimationView lotteAnimation,
      @NonNull RecyclerView statusList, @NonNull TextView whatsappButton,
      @NonNull ScrollView zrpScrollView) {
    this.rootView = rootView;
    this.howToUse = howToUse;
    this.lotteAnimation = lotteAnimation;
    this.statusList = statusList;
    this.whatsappButton = whatsappButton;
    this.zrpScrollView = zrpScrollView;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusSaverPhotoFragementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams during inflation but attachment is done separately; with
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_status_saver_photo_fragement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusSaverPhotoFragementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Field names differ from the ids looked up: howToUse comes from how_to_use, whatsappButton
      // from whatsappbutton and zrpScrollView from zrp, so renaming a layout id means updating the
      // matching line here.
      id = R.id.how_to_use;
      TextView howToUse = ViewBindings.findChildViewById(rootView, id);
      if (howToUse == null) {
        break missingId;
      }

      id = R.id.lotte_animation;
      LottieAnimationView lotteAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lotteAnimation == null) {
        break missingId;
      }

      id = R.id.statusList;
      RecyclerView statusList = ViewBindings.findChildViewById(rootView, id);
      if (statusList == null) {
        break missingId;
      }

      id = R.id.whatsappbutton;
      TextView whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      id = R.id.zrp;
      ScrollView zrpScrollView = ViewBindings.findChildViewById(rootView, id);
      if (zrpScrollView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CustomRelativeLayout; any other root type
      // raises ClassCastException instead of the missing-view error.
      return new FragmentStatusSaverPhotoFragementBinding((CustomRelativeLayout) rootView, howToUse,
          lotteAnimation, statusList, whatsappButton, zrpScrollView);
    }
    // id holds the last lookup attempted, which is the one that failed; if how_to_use is found but
    // lotte_animation is not, the message names R.id.lotte_animation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
