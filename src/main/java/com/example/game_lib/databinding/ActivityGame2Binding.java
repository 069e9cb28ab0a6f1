/*
 * Binds the views of the activity_game2 layout to typed fields, so callers reach them without
 * their own findViewById calls. inflate builds the layout and passes its root to bind. bind looks
 * up each required child by id in a fixed order, wraps the included offline layout in its own
 * LayoutOfflineGameBinding, and stops at the first id it cannot find. gameLayout is the root
 * ConstraintLayout itself, so it and getRoot return the same view.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;

/**
 * Every field is final and set once by the private constructor, so a binding holds exactly the
 * views found at bind time.
 */
public final class ActivityGame2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.adContainerGame, not adContainer, so renaming that id in the layout means
   * editing bind.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView gameCoins;

  @NonNull
  public final ImageView gameHomeBack;

  @NonNull
  public final ConstraintLayout gameLayout;

  @NonNull
  public final TextView gameLogo;

  @NonNull
  public final RecyclerView gameRv;

  /**
   * A nested binding for the included layout rather than a raw View. bind wraps the found child
   * before storing it.
   */
  @NonNull
  public final LayoutOfflineGameBinding layoutOffline;

  @NonNull
  public final ConstraintLayout layoutRetry;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final TextView randomGame;

  @NonNull
  public final TextView youOffline;

  /**
   * Called only from bind after every lookup has succeeded, so no argument is null.
   */
  private ActivityGame2Binding(@NonNull final ConstraintLayout rootView,
      @NonNull final FrameLayout adContainer, @NonNull final TextView btnRetry,
      @NonNull final TextView gameCoins, @NonNull final ImageView gameHomeBack,
      @NonNull final ConstraintLayout gameLayout, @NonNull final TextView gameLogo,
      @NonNull final RecyclerView gameRv,
      @NonNull final LayoutOfflineGameBinding layoutOffline,
      @NonNull final ConstraintLayout layoutRetry, @NonNull final TextView message,
      @NonNull final ImageView noInternetImage, @NonNull final TextView randomGame,
      @NonNull final TextView youOffline) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnRetry = btnRetry;
    this.gameCoins = gameCoins;
    this.gameHomeBack = gameHomeBack;
    this.gameLayout = gameLayout;
    this.gameLogo = gameLogo;
    this.gameRv = gameRv;
    this.layoutOffline = layoutOffline;
    this.layoutRetry = layoutRetry;
    this.message = message;
    this.noInternetImage = noInternetImage;
    this.randomGame = randomGame;
    this.youOffline = youOffline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGame2Binding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGame2Binding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always inflated with attach set to false, so parent only supplies layout params and the view
    // is added by hand below. parent must be non-null whenever attachToParent is true, or addView
    // throws.
    final View root = inflater.inflate(R.layout.activity_game2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGame2Binding bind(@NonNull final View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing view's id,
    // and the code after the block turns that id into a resource name for the exception.
    missingId: {
      id = R.id.adContainerGame;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.gameCoins;
      TextView gameCoins = ViewBindings.findChildViewById(rootView, id);
      if (gameCoins == null) {
        break missingId;
      }

      id = R.id.gameHomeBack;
      ImageView gameHomeBack = ViewBindings.findChildViewById(rootView, id);
      if (gameHomeBack == null) {
        break missingId;
      }

      // gameLayout needs no lookup because it is the root itself, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout gameLayout = (ConstraintLayout) rootView;

      id = R.id.gameLogo;
      TextView gameLogo = ViewBindings.findChildViewById(rootView, id);
      if (gameLogo == null) {
        break missingId;
      }

      id = R.id.gameRv;
      RecyclerView gameRv = ViewBindings.findChildViewById(rootView, id);
      if (gameRv == null) {
        break missingId;
      }

      id = R.id.layout_offline;
      View layoutOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffline == null) {
        break missingId;
      }
      // Wraps the found layout_offline view in its own binding before the remaining lookups run.
      LayoutOfflineGameBinding binding_layoutOffline = LayoutOfflineGameBinding.bind(layoutOffline);

      id = R.id.layoutRetry;
      ConstraintLayout layoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutRetry == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no_internet_image;
      ImageView noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.randomGame;
      TextView randomGame = ViewBindings.findChildViewById(rootView, id);
      if (randomGame == null) {
        break missingId;
      }

      id = R.id.youOffline;
      TextView youOffline = ViewBindings.findChildViewById(rootView, id);
      if (youOffline == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed.
      return new ActivityGame2Binding((ConstraintLayout) rootView, adContainer, btnRetry, gameCoins,
          gameHomeBack, gameLayout, gameLogo, gameRv, binding_layoutOffline, layoutRetry, message,
          noInternetImage, randomGame, youOffline);
    }
    // For example, if gameRv is absent, id is R.id.gameRv at the break, so the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
