/*
 * Holds direct references to the children of a layout rooted in a CustomRelativeLayout: three
 * LinearLayout rows, three RoundCornerImageView icons and three TextView names. The static bind
 * method is the only way to build an instance; it looks each child up by id in a fixed order and
 * passes them to the private constructor, which just stores them. If any lookup returns null, bind
 * throws instead of returning a partly filled binding.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import ralsalix.loremar.lmvideodownloader.R;

public final class SuggestedAppLayoutBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout1;

  @NonNull
  public final LinearLayout adLayout2;

  @NonNull
  public final LinearLayout adLayout3;

  /**
   * Same object as the root view; bind casts the root rather than looking it up.
   */
  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final RoundCornerImageView appIcon1;

  @NonNull
  public final RoundCornerImageView appIcon2;

  @NonNull
  public final RoundCornerImageView appIcon3;

  @NonNull
  public final TextView appName1;

  @NonNull
  public final TextView appName2;

  @NonNull
  public final TextView appName3;

  /**
   * Private and called only by bind after every lookup has succeeded, so none of these fields is
   * set to null.
   */
  private SuggestedAppLayoutBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull LinearLayout adLayout1, @NonNull LinearLayout adLayout2,
      @NonNull LinearLayout adLayout3, @NonNull CustomRelativeLayout container,
      @NonNull RoundCornerImageView appIcon1, @NonNull RoundCornerImageView appIcon2,
      @NonNull RoundCornerImageView appIcon3, @NonNull TextView appName1,
      @NonNull TextView appName2, @NonNull TextView appName3) {
    this.rootView = rootView;
    this.adLayout1 = adLayout1;
    this.adLayout2 = adLayout2;
    this.adLayout3 = adLayout3;
    this.container = container;
    this.appIcon1 = appIcon1;
    this.appIcon2 = appIcon2;
    this.appIcon3 = appIcon3;
    this.appName1 = appName1;
    this.appName2 = appName2;
    this.appName3 = appName3;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestedAppLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // which skips the return below.
    missingId: {
      id = R.id.ad1;
      LinearLayout adLayout1 = ViewBindings.findChildViewById(rootView, R.id.ad1);
      if (adLayout1 == null) {
        break missingId;
      }

      id = R.id.ad2;
      LinearLayout adLayout2 = ViewBindings.findChildViewById(rootView, R.id.ad2);
      if (adLayout2 == null) {
        break missingId;
      }

      id = R.id.ad3;
      LinearLayout adLayout3 = ViewBindings.findChildViewById(rootView, R.id.ad3);
      if (adLayout3 == null) {
        break missingId;
      }

      // No lookup or null check here because the root itself is the container; a root of another
      // type fails this cast with a ClassCastException.
      CustomRelativeLayout container = (CustomRelativeLayout) rootView;

      id = R.id.app_icon1;
      RoundCornerImageView appIcon1 = ViewBindings.findChildViewById(rootView, R.id.app_icon1);
      if (appIcon1 == null) {
        break missingId;
      }

      id = R.id.app_icon2;
      RoundCornerImageView appIcon2 = ViewBindings.findChildViewById(rootView, R.id.app_icon2);
      if (appIcon2 == null) {
        break missingId;
      }

      id = R.id.app_icon3;
      RoundCornerImageView appIcon3 = ViewBindings.findChildViewById(rootView, R.id.app_icon3);
      if (appIcon3 == null) {
        break missingId;
      }

      id = R.id.app_name1;
      TextView appName1 = ViewBindings.findChildViewById(rootView, R.id.app_name1);
      if (appName1 == null) {
        break missingId;
      }

      id = R.id.app_name2;
      TextView appName2 = ViewBindings.findChildViewById(rootView, R.id.app_name2);
      if (appName2 == null) {
        break missingId;
      }

      id = R.id.app_name3;
      TextView appName3 = ViewBindings.findChildViewById(rootView, R.id.app_name3);
      if (appName3 == null) {
        break missingId;
      }

      return new SuggestedAppLayoutBinding((CustomRelativeLayout) rootView, adLayout1, adLayout2,
          adLayout3, container, appIcon1, appIcon2, appIcon3, appName1, appName2, appName3);
    }
    // For example, if ad1 and ad2 exist but ad3 is absent, id is R.id.ad3 here and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
