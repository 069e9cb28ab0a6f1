/*
 * Binds the exit premium-offer dialog layout. inflate builds the view tree from
 * R.layout.dialog_exit_go_premium and hands it to bind. bind looks up eight required children by
 * id and returns a holder of typed, final references. If any lookup finds nothing, binding stops
 * with a NullPointerException naming that resource, so callers get a complete holder or an
 * exception, never a partial one.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class DialogExitGoPremiumBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView btnContinueWithAds;

  public final TextView btnGoPremium;

  public final AppCompatImageView ivClose;

  public final ImageView ivCrown;

  public final LinearLayout layoutFeatures;

  public final LinearLayout layoutTitle;

  public final NestedScrollView scrollView;

  public final TextView tvSubtitle;

  private DialogExitGoPremiumBinding(ConstraintLayout rootView,
      TextView btnContinueWithAds, TextView btnGoPremium,
      AppCompatImageView ivClose, ImageView ivCrown,
      LinearLayout layoutFeatures, LinearLayout layoutTitle,
      NestedScrollView scrollView, TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnContinueWithAds = btnContinueWithAds;
    this.btnGoPremium = btnGoPremium;
    this.ivClose = ivClose;
    this.ivCrown = ivCrown;
    this.layoutFeatures = layoutFeatures;
    this.layoutTitle = layoutTitle;
    this.scrollView = scrollView;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout parameters are not resolved against any container.
   */
  public static DialogExitGoPremiumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogExitGoPremiumBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout parameters, then adds the
    // view only on request. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_exit_go_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExitGoPremiumBinding bind(View rootView) {
    // Holds the id of the lookup being attempted, so the error path can report which view was
    // missing.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below. The check order decides
    // which id is reported when several views are missing.
    missingId: {
      id = R.id.btnContinueWithAds;
      TextView btnContinueWithAds = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWithAds == null) {
        break missingId;
      }

      id = R.id.btnGoPremium;
      TextView btnGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremium == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCrown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.layoutFeatures;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DialogExitGoPremiumBinding((ConstraintLayout) rootView, btnContinueWithAds,
          btnGoPremium, ivClose, ivCrown, layoutFeatures, layoutTitle, scrollView, tvSubtitle);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
