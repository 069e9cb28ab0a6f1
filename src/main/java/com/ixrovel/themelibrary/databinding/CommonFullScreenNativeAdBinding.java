/*
 * Binds a native ad layout rooted at a CardView. The layout holds the mobile ads SDK's
 * NativeAdView, MediaView and AdChoicesView along with an icon, a container, a title, an
 * attribution label and a call-to-action button. inflate builds the view tree, and bind resolves
 * each of the eight children by id in a fixed order. If any child is missing, bind throws a
 * NullPointerException naming the first missing id. getRoot returns the card, which is a different
 * view from the NativeAdView held in adView.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.themelibrary.R;

public final class CommonFullScreenNativeAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final LinearLayout adUnit;

  /**
   * The view found under R.id.ad_view among the card's descendants. It is not the root, so ad
   * assets registered with it must lie inside it in the layout.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView nativeAdAttribution;

  @NonNull
  public final Button nativeAdCallToAction;

  @NonNull
  public final AdChoicesView nativeAdChoices;

  @NonNull
  public final MediaView nativeAdMedia;

  @NonNull
  public final TextView nativeAdTitle;

  private CommonFullScreenNativeAdBinding(@NonNull CardView rootCard,
      @NonNull ImageView adAppIcon, @NonNull LinearLayout adUnit,
      @NonNull NativeAdView adView, @NonNull TextView nativeAdAttribution,
      @NonNull Button nativeAdCallToAction, @NonNull AdChoicesView nativeAdChoices,
      @NonNull MediaView nativeAdMedia, @NonNull TextView nativeAdTitle) {
    this.rootCard = rootCard;
    this.adAppIcon = adAppIcon;
    this.adUnit = adUnit;
    this.adView = adView;
    this.nativeAdAttribution = nativeAdAttribution;
    this.nativeAdCallToAction = nativeAdCallToAction;
    this.nativeAdChoices = nativeAdChoices;
    this.nativeAdMedia = nativeAdMedia;
    this.nativeAdTitle = nativeAdTitle;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static CommonFullScreenNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root still gets layout params from parent but
    // comes back by itself. Inflating with true would return the parent, and bind would then
    // search the wrong tree and cast the parent to CardView.
    View root = inflater.inflate(R.layout.common_full_screen_native_ad, parent, false);
    if (attachToParent) {
      // parent must be non-null. Adding the view after inflation leaves the same tree attached
      // that bind then reads.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFullScreenNativeAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ad_app_icon;
      // Each lookup searches the descendants of rootView, so these views may sit at any depth
      // under the card.
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_unit;
      LinearLayout adUnit = ViewBindings.findChildViewById(rootView, id);
      if (adUnit == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.native_ad_attribution;
      TextView nativeAdAttribution = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdAttribution == null) {
        break missingId;
      }

      id = R.id.native_ad_call_to_action;
      Button nativeAdCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdCallToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_choices;
      AdChoicesView nativeAdChoices = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdChoices == null) {
        break missingId;
      }

      id = R.id.native_ad_media;
      MediaView nativeAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView nativeAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTitle == null) {
        break missingId;
      }

      // Casting to CardView assumes the layout root is a CardView. Any other root type throws
      // ClassCastException instead of the missing-view error.
      return new CommonFullScreenNativeAdBinding((CardView) rootView, adAppIcon, adUnit, adView,
          nativeAdAttribution, nativeAdCallToAction, nativeAdChoices, nativeAdMedia,
          nativeAdTitle);
    }
    // This is reached only through a break. For example, if the first five lookups succeed but
    // native_ad_choices is absent, id still holds R.id.native_ad_choices, the message ends with
    // that resource name, and the five views already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
