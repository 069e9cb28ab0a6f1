/*
 * Resolves the same five required children as the other status-saver bindings, two TextViews, a
 * LottieAnimationView, a RecyclerView and a ScrollView, under a CustomRelativeLayout root, but
 * from R.layout.fragment_status_saver_video_fragement_new. inflate creates the tree and passes it
 * to bind, which checks each child in order and returns a complete binding only when all five
 * exist. Otherwise bind throws with the resource name of the first missing child.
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

public final class FragmentStatusSaverVideoFragementNewBinding implements ViewBinding {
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

  private FragmentStatusSaverVideoFragementNewBinding(@NonNull CustomRelativeLayout rootView,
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
  public static FragmentStatusSaverVideoFragementNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes LayoutParams at this point; attaching happens below, and with
    // attachToParent true a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_status_saver_video_fragement_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusSaverVideoFragementNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup ids differ from field names: how_to_use becomes howToUse, whatsappbutton becomes
      // whatsappButton and zrp becomes zrpScrollView, so renaming an id in the layout means
      // updating the matching line here.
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

      // The root must itself be a CustomRelativeLayout; any other root type fails this cast with
      // ClassCastException before a binding is created.
      return new FragmentStatusSaverVideoFragementNewBinding((CustomRelativeLayout) rootView,
          howToUse, lotteAnimation, statusList, whatsappButton, zrpScrollView);
    }
    // Because id is reassigned before each lookup, it names the failing child: a missing zrp view
    // after four successful lookups gives R.id.zrp in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
