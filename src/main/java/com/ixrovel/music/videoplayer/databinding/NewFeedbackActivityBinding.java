/*
 * Gives typed access to the views of the feedback screen layout, whose root is a NestedScrollView.
 * inflate builds the tree from R.layout.new_feedback_activity and hands it to bind. bind looks up
 * fourteen child views by id and stops at the first one that is absent, throwing with that id's
 * resource name. Otherwise it passes all of them to the private constructor. Callers then reach
 * the views through the public final fields and the root through getRoot.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.videoplayer.R;

/**
 * Instances are made only by bind, so every field points at a view inside the tree that getRoot
 * returns.
 */
public final class NewFeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView addAttachTxt;

  /**
   * Bound to R.id.cancel, whose name differs from the field name, so layout edits must keep that
   * id.
   */
  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final EditText feedbackEditText;

  @NonNull
  public final ImageView feedbackMic;

  /**
   * Typed as plain View, so any view class under id feedbackTxt satisfies bind.
   */
  @NonNull
  public final View feedbackTxt;

  @NonNull
  public final FrameLayout guideContainer;

  /**
   * Also a plain View, so bind checks only that the id exists, not which class it has.
   */
  @NonNull
  public final View imgCard;

  @NonNull
  public final TextView imgCount;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final TextView selectTxt;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Bound to R.id.title rather than an id matching the field name.
   */
  @NonNull
  public final TextView titleTxt;

  /**
   * Looked up as a RecyclerView, so the view under id vPagerFeedback must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView vPagerFeedback;

  private NewFeedbackActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView addAttachTxt, @NonNull ImageView cancelBtn,
      @NonNull EditText feedbackEditText, @NonNull ImageView feedbackMic, @NonNull View feedbackTxt,
      @NonNull FrameLayout guideContainer, @NonNull View imgCard, @NonNull TextView imgCount,
      @NonNull ImageView imgPic, @NonNull TextView selectTxt, @NonNull TextView submitBtn,
      @NonNull TabLayout tabLayout, @NonNull TextView titleTxt,
      @NonNull RecyclerView vPagerFeedback) {
    this.rootView = rootView;
    this.addAttachTxt = addAttachTxt;
    this.cancelBtn = cancelBtn;
    this.feedbackEditText = feedbackEditText;
    this.feedbackMic = feedbackMic;
    this.feedbackTxt = feedbackTxt;
    this.guideContainer = guideContainer;
    this.imgCard = imgCard;
    this.imgCount = imgCount;
    this.imgPic = imgPic;
    this.selectTxt = selectTxt;
    this.submitBtn = submitBtn;
    this.tabLayout = tabLayout;
    this.titleTxt = titleTxt;
    this.vPagerFeedback = vPagerFeedback;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the new root rather than parent; parent
    // still supplies layout params, and attaching is done just below.
    View root = inflater.inflate(R.layout.new_feedback_activity, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFeedbackActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its id for the error message.
    int id;
    // A full pass returns from inside this block, so leaving it by break is the only way to reach
    // the throw below.
    missingId: {
      id = R.id.addAttachTxt;
      TextView addAttachTxt = ViewBindings.findChildViewById(rootView, id);
      if (addAttachTxt == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.feedbackEditText;
      EditText feedbackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditText == null) {
        break missingId;
      }

      id = R.id.feedbackMic;
      ImageView feedbackMic = ViewBindings.findChildViewById(rootView, id);
      if (feedbackMic == null) {
        break missingId;
      }

      id = R.id.feedbackTxt;
      View feedbackTxt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTxt == null) {
        break missingId;
      }

      id = R.id.guideContainer;
      FrameLayout guideContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideContainer == null) {
        break missingId;
      }

      id = R.id.imgCard;
      View imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.imgCount;
      TextView imgCount = ViewBindings.findChildViewById(rootView, id);
      if (imgCount == null) {
        break missingId;
      }

      id = R.id.imgPic;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.selectTxt;
      TextView selectTxt = ViewBindings.findChildViewById(rootView, id);
      if (selectTxt == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // If this view is missing, the message names R.id.title, for example ending in :id/title,
      // not the field titleTxt.
      id = R.id.title;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.vPagerFeedback;
      RecyclerView vPagerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (vPagerFeedback == null) {
        break missingId;
      }

      // Casts rootView to NestedScrollView only after every lookup passes; a root of another type
      // throws ClassCastException here.
      return new NewFeedbackActivityBinding((NestedScrollView) rootView, addAttachTxt, cancelBtn,
          feedbackEditText, feedbackMic, feedbackTxt, guideContainer, imgCard, imgCount, imgPic,
          selectTxt, submitBtn, tabLayout, titleTxt, vPagerFeedback);
    }
    // getResourceName yields the full package:type/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
