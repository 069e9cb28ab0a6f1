/*
 * Gives typed, non-null references to the views of the activity_video_trim layout. inflate builds
 * the view tree, attaches it to a parent when asked and hands it to bind; bind looks up each
 * required child by ID in a fixed order and calls the private constructor only when every lookup
 * succeeds, otherwise it throws naming the missing ID. Every reference is final and set once, and
 * the binding keeps no other state.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.common_player.R;

public final class ActivityVideoTrimBinding implements ViewBinding {
  /**
   * Top-level view of the layout; private and exposed only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Each public field holds the child view found under the R.id of the same name; bind never
   * constructs a binding with one absent, so no null check is needed where they are used.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCaptureVideo;

  @NonNull
  public final TextView btnInterceptGif;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final TextView btnSave;

  /**
   * Declared with the Lottie view class, so the layout element under this ID must be that class or
   * a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final LottieAnimationView exportProgressBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RecyclerView frameRecycler;

  @NonNull
  public final ImageView leftHandle;

  @NonNull
  public final View leftOverlay;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final View playbackIndicator;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView rightHandle;

  @NonNull
  public final View rightOverlay;

  @NonNull
  public final View selectedRange;

  @NonNull
  public final LinearLayout timeInfoLayout;

  @NonNull
  public final FrameLayout timelineContainer;

  @NonNull
  public final FrameLayout timelineHeaderLayout;

  @NonNull
  public final LinearLayout toggleGroup;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvHandleEnd;

  @NonNull
  public final TextView tvHandleStart;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTimelineEnd;

  @NonNull
  public final TextView tvTimelineStart;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout videoCardContainer;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private, so the only way to obtain an instance is bind, directly or through inflate, which has
   * already found every argument.
   */
  private ActivityVideoTrimBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnBack,
      @NonNull TextView btnCaptureVideo, @NonNull TextView btnInterceptGif,
      @NonNull ImageView btnPlayPause, @NonNull TextView btnSave,
      @NonNull LottieAnimationView exportProgressBar, @NonNull FrameLayout fragmentContainer,
      @NonNull RecyclerView frameRecycler, @NonNull ImageView leftHandle, @NonNull View leftOverlay,
      @NonNull ConstraintLayout loadingOverlay, @NonNull TextView loadingText,
      @NonNull View playbackIndicator, @NonNull PlayerView playerView,
      @NonNull ImageView rightHandle, @NonNull View rightOverlay, @NonNull View selectedRange,
      @NonNull LinearLayout timeInfoLayout, @NonNull FrameLayout timelineContainer,
      @NonNull FrameLayout timelineHeaderLayout, @NonNull LinearLayout toggleGroup,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvDuration, @NonNull TextView tvEndTime,
      @NonNull TextView tvHandleEnd, @NonNull TextView tvHandleStart, @NonNull TextView tvStartTime,
      @NonNull TextView tvTimelineEnd, @NonNull TextView tvTimelineStart, @NonNull TextView tvTitle,
      @NonNull FrameLayout videoCardContainer, @NonNull FrameLayout videoContainer) {
    // Stores each argument unchanged in its same-named field.
    this.root = root;
    this.btnBack = btnBack;
    this.btnCaptureVideo = btnCaptureVideo;
    this.btnInterceptGif = btnInterceptGif;
    this.btnPlayPause = btnPlayPause;
    this.btnSave = btnSave;
    this.exportProgressBar = exportProgressBar;
    this.fragmentContainer = fragmentContainer;
    this.frameRecycler = frameRecycler;
    this.leftHandle = leftHandle;
    this.leftOverlay = leftOverlay;
    this.loadingOverlay = loadingOverlay;
    this.loadingText = loadingText;
    this.playbackIndicator = playbackIndicator;
    this.playerView = playerView;
    this.rightHandle = rightHandle;
    this.rightOverlay = rightOverlay;
    this.selectedRange = selectedRange;
    this.timeInfoLayout = timeInfoLayout;
    this.timelineContainer = timelineContainer;
    this.timelineHeaderLayout = timelineHeaderLayout;
    this.toggleGroup = toggleGroup;
    this.topBar = topBar;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvHandleEnd = tvHandleEnd;
    this.tvHandleStart = tvHandleStart;
    this.tvStartTime = tvStartTime;
    this.tvTimelineEnd = tvTimelineEnd;
    this.tvTimelineStart = tvTimelineStart;
    this.tvTitle = tvTitle;
    this.videoCardContainer = videoCardContainer;
    this.videoContainer = videoContainer;
  }

  /**
   * Returns the same root instance every time for the life of the binding, ready to pass to
   * setContentView or add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With a null parent the inflater builds no LayoutParams from the root element's layout_
   * attributes, so the returned root is detached and carries none.
   */
  @NonNull
  public static ActivityVideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent supplying LayoutParams, adds the result to parent only when
   * attachToParent is true, then binds the new root.
   */
  @NonNull
  public static ActivityVideoTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; attachment, if wanted, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_video_trim, parent, false);
    // parent may be null only when attachToParent is false; true with a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView and returns a binding, or throws if any is absent;
   * rootView itself must be a ConstraintLayout.
   */
  @NonNull
  public static ActivityVideoTrimBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it still names the view that was
    // not found; it is assigned before every lookup for that reason.
    int id;
    // Labeled block: every failed lookup breaks out to the error path after it, skipping the
    // remaining lookups; the only normal exit is the return at its end.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById returns null when no view below rootView carries the ID; if one does but
      // is of another class, the implicit cast on this assignment throws ClassCastException
      // instead of the missing-view error.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCaptureVideo;
      TextView btnCaptureVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureVideo == null) {
        break missingId;
      }

      id = R.id.btnInterceptGif;
      TextView btnInterceptGif = ViewBindings.findChildViewById(rootView, id);
      if (btnInterceptGif == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      // Lookups stop at the first miss, so only that ID is reported: if both btnSave and tvTitle
      // were absent, the message would name btnSave, since it is checked earlier.
      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.exportProgressBar;
      LottieAnimationView exportProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (exportProgressBar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.frameRecycler;
      RecyclerView frameRecycler = ViewBindings.findChildViewById(rootView, id);
      if (frameRecycler == null) {
        break missingId;
      }

      id = R.id.leftHandle;
      ImageView leftHandle = ViewBindings.findChildViewById(rootView, id);
      if (leftHandle == null) {
        break missingId;
      }

      id = R.id.leftOverlay;
      View leftOverlay = ViewBindings.findChildViewById(rootView, id);
      if (leftOverlay == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.playbackIndicator;
      View playbackIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playbackIndicator == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rightHandle;
      ImageView rightHandle = ViewBindings.findChildViewById(rootView, id);
      if (rightHandle == null) {
        break missingId;
      }

      id = R.id.rightOverlay;
      View rightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rightOverlay == null) {
        break missingId;
      }

      id = R.id.selectedRange;
      View selectedRange = ViewBindings.findChildViewById(rootView, id);
      if (selectedRange == null) {
        break missingId;
      }

      id = R.id.timeInfoLayout;
      LinearLayout timeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoLayout == null) {
        break missingId;
      }

      id = R.id.timelineContainer;
      FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.timelineHeaderLayout;
      FrameLayout timelineHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeaderLayout == null) {
        break missingId;
      }

      id = R.id.toggleGroup;
      LinearLayout toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvHandleEnd;
      TextView tvHandleEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleEnd == null) {
        break missingId;
      }

      id = R.id.tvHandleStart;
      TextView tvHandleStart = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleStart == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvTimelineEnd;
      TextView tvTimelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineEnd == null) {
        break missingId;
      }

      id = R.id.tvTimelineStart;
      TextView tvTimelineStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineStart == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoCardContainer;
      FrameLayout videoCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCardContainer == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 32 child views were found.
      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's top-level element is not a
      // ConstraintLayout; arguments are positional, and since many are TextView, swapping two
      // would still compile but bind the wrong views.
      return new ActivityVideoTrimBinding((ConstraintLayout) rootView, btnBack, btnCaptureVideo,
          btnInterceptGif, btnPlayPause, btnSave, exportProgressBar, fragmentContainer,
          frameRecycler, leftHandle, leftOverlay, loadingOverlay, loadingText, playbackIndicator,
          playerView, rightHandle, rightOverlay, selectedRange, timeInfoLayout, timelineContainer,
          timelineHeaderLayout, toggleGroup, topBar, tvDuration, tvEndTime, tvHandleEnd,
          tvHandleStart, tvStartTime, tvTimelineEnd, tvTimelineStart, tvTitle, videoCardContainer,
          videoContainer);
    }
    // getResourceName turns the id left by the failed step into its full resource name, ending in
    // id/tvTitle when tvTitle was missing; it throws Resources.NotFoundException for an ID these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException, so no partly built binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
