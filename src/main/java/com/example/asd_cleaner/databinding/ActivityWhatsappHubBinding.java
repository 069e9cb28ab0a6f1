/*
 * Binds the activity_whatsapp_hub layout, which has just two required children: a FrameLayout
 * container and the nowPlayingStrip view, wrapped in its own nested binding. inflate builds the
 * tree and calls bind. bind checks fragment_container first, then nowPlayingStrip, and throws a
 * NullPointerException naming whichever is absent first.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class ActivityWhatsappHubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LayoutWpNowPlayingBinding nowPlayingBinding;

  private ActivityWhatsappHubBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LayoutWpNowPlayingBinding nowPlayingBinding) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.nowPlayingBinding = nowPlayingBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsappHubBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the returned root belongs to no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsappHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_whatsapp_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsappHubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw below can report it.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.nowPlayingStrip;
      // Typed as View because it is passed whole to LayoutWpNowPlayingBinding.bind rather than
      // used directly.
      View nowPlayingStrip = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingStrip == null) {
        break missingId;
      }
      LayoutWpNowPlayingBinding nowPlayingBinding = LayoutWpNowPlayingBinding.bind(nowPlayingStrip);

      return new ActivityWhatsappHubBinding((ConstraintLayout) rootView, fragmentContainer,
          nowPlayingBinding);
    }
    // With both views absent, the message names fragment_container, because that lookup runs and
    // fails first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
