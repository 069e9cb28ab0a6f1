/*
 * Binds the dialog_lto_feedback layout to typed view references under a ConstraintLayout root.
 * inflate creates the view tree and passes it to bind. bind finds each required child by resource
 * ID in a fixed order and gives them to the private constructor; the first missing child aborts
 * with an exception naming it. The layout has single views such as a text field, a close icon and
 * submit and exit texts. It also has five numbered feedback items, each bound as a container View,
 * an ImageView and a TextView.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

/**
 * Instances come only from bind, since the constructor is private; each field is final and set
 * once.
 */
public final class DialogLtoFeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot as the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalFeedbackText;

  @NonNull
  public final TextView decsText;

  /**
   * Several field names differ from their IDs: feedbackEditText comes from editTextFeedback,
   * feedbackCloseIcon from feedbackClose, feedbackExitButton from feedbackExit and
   * feedbackSubmitButton from feedbackSubmit.
   */
  @NonNull
  public final EditText feedbackEditText;

  @NonNull
  public final ImageView feedbackCloseIcon;

  /**
   * feedbackExitButton and feedbackSubmitButton are plain TextView references, so they have only
   * TextView and View behaviour.
   */
  @NonNull
  public final TextView feedbackExitButton;

  @NonNull
  public final TextView feedbackHeadline;

  /**
   * The numbered items are bound as plain View, so only View methods such as setOnClickListener or
   * setSelected are available without a cast.
   */
  @NonNull
  public final View feedbackItem1;

  @NonNull
  public final View feedbackItem2;

  @NonNull
  public final View feedbackItem3;

  @NonNull
  public final View feedbackItem4;

  @NonNull
  public final View feedbackItem5;

  /**
   * Fields sharing a number, such as feedbackItem1, feedbackItemImage1 and feedbackItemText1,
   * belong to one numbered set. Adding a set means a new field, constructor parameter, assignment
   * and bind lookup for each.
   */
  @NonNull
  public final ImageView feedbackItemImage1;

  @NonNull
  public final ImageView feedbackItemImage2;

  @NonNull
  public final ImageView feedbackItemImage3;

  @NonNull
  public final ImageView feedbackItemImage4;

  @NonNull
  public final ImageView feedbackItemImage5;

  @NonNull
  public final TextView feedbackItemText1;

  @NonNull
  public final TextView feedbackItemText2;

  @NonNull
  public final TextView feedbackItemText3;

  @NonNull
  public final TextView feedbackItemText4;

  @NonNull
  public final TextView feedbackItemText5;

  @NonNull
  public final TextView feedbackSubmitButton;

  @NonNull
  public final TextView feedbackTitleText;

  private DialogLtoFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalFeedbackText, @NonNull TextView decsText,
      @NonNull EditText feedbackEditText, @NonNull ImageView feedbackCloseIcon,
      @NonNull TextView feedbackExitButton, @NonNull TextView feedbackHeadline,
      @NonNull View feedbackItem1, @NonNull View feedbackItem2, @NonNull View feedbackItem3,
      @NonNull View feedbackItem4, @NonNull View feedbackItem5,
      @NonNull ImageView feedbackItemImage1, @NonNull ImageView feedbackItemImage2,
      @NonNull ImageView feedbackItemImage3, @NonNull ImageView feedbackItemImage4,
      @NonNull ImageView feedbackItemImage5, @NonNull TextView feedbackItemText1,
      @NonNull TextView feedbackItemText2, @NonNull TextView feedbackItemText3,
      @NonNull TextView feedbackItemText4, @NonNull TextView feedbackItemText5,
      @NonNull TextView feedbackSubmitButton, @NonNull TextView feedbackTitleText) {
    this.rootView = rootView;
    this.additionalFeedbackText = additionalFeedbackText;
    this.decsText = decsText;
    this.feedbackEditText = feedbackEditText;
    this.feedbackCloseIcon = feedbackCloseIcon;
    this.feedbackExitButton = feedbackExitButton;
    this.feedbackHeadline = feedbackHeadline;
    this.feedbackItem1 = feedbackItem1;
    this.feedbackItem2 = feedbackItem2;
    this.feedbackItem3 = feedbackItem3;
    this.feedbackItem4 = feedbackItem4;
    this.feedbackItem5 = feedbackItem5;
    this.feedbackItemImage1 = feedbackItemImage1;
    this.feedbackItemImage2 = feedbackItemImage2;
    this.feedbackItemImage3 = feedbackItemImage3;
    this.feedbackItemImage4 = feedbackItemImage4;
    this.feedbackItemImage5 = feedbackItemImage5;
    this.feedbackItemText1 = feedbackItemText1;
    this.feedbackItemText2 = feedbackItemText2;
    this.feedbackItemText3 = feedbackItemText3;
    this.feedbackItemText4 = feedbackItemText4;
    this.feedbackItemText5 = feedbackItemText5;
    this.feedbackSubmitButton = feedbackSubmitButton;
    this.feedbackTitleText = feedbackTitleText;
  }

  /**
   * Returns the ConstraintLayout that bind received, attached or not.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view tree on every call, so each call returns a separate binding.
   */
  @NonNull
  public static DialogLtoFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only takes layout params from parent; attaching is
    // done by the addView below.
    View root = inflater.inflate(R.layout.dialog_lto_feedback, parent, false);
    // A null parent is allowed only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws while the root is already in
    // parent.
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout. The cast runs only after every lookup succeeds,
   * so a wrong root type fails with ClassCastException, not the missing-view message.
   */
  @NonNull
  public static DialogLtoFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error code; only the return at its
    // end leaves it normally.
    missingId: {
      // id is overwritten before each lookup, in alphabetical order of the ID names, so after a
      // break it holds the failed ID. For example, with additionalFeedbackText and decsText
      // present but editTextFeedback absent, the message names editTextFeedback.
      id = R.id.additionalFeedbackText;
      TextView additionalFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (additionalFeedbackText == null) {
        break missingId;
      }

      id = R.id.decsText;
      TextView decsText = ViewBindings.findChildViewById(rootView, id);
      if (decsText == null) {
        break missingId;
      }

      id = R.id.editTextFeedback;
      // The generic lookup is assigned to EditText without a check, so a view of another class
      // under this ID throws ClassCastException here.
      EditText feedbackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditText == null) {
        break missingId;
      }

      id = R.id.feedbackClose;
      ImageView feedbackCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCloseIcon == null) {
        break missingId;
      }

      id = R.id.feedbackExit;
      TextView feedbackExitButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackExitButton == null) {
        break missingId;
      }

      id = R.id.feedbackHeadline;
      TextView feedbackHeadline = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHeadline == null) {
        break missingId;
      }

      id = R.id.feedbackItem1;
      // Items are looked up by kind: all five containers, then all images, then all texts. So a
      // missing feedbackItemImage1 is reported only once feedbackItem1 to feedbackItem5 are found.
      View feedbackItem1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem1 == null) {
        break missingId;
      }

      id = R.id.feedbackItem2;
      View feedbackItem2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem2 == null) {
        break missingId;
      }

      id = R.id.feedbackItem3;
      View feedbackItem3 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem3 == null) {
        break missingId;
      }

      id = R.id.feedbackItem4;
      View feedbackItem4 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem4 == null) {
        break missingId;
      }

      id = R.id.feedbackItem5;
      View feedbackItem5 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem5 == null) {
        break missingId;
      }

      id = R.id.feedbackItemImage1;
      ImageView feedbackItemImage1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemImage1 == null) {
        break missingId;
      }

      id = R.id.feedbackItemImage2;
      ImageView feedbackItemImage2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemImage2 == null) {
        break missingId;
      }

      id = R.id.feedbackItemImage3;
      ImageView feedbackItemImage3 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemImage3 == null) {
        break missingId;
      }

      id = R.id.feedbackItemImage4;
      ImageView feedbackItemImage4 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemImage4 == null) {
        break missingId;
      }

      id = R.id.feedbackItemImage5;
      ImageView feedbackItemImage5 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemImage5 == null) {
        break missingId;
      }

      id = R.id.feedbackItemText1;
      TextView feedbackItemText1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemText1 == null) {
        break missingId;
      }

      id = R.id.feedbackItemText2;
      TextView feedbackItemText2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemText2 == null) {
        break missingId;
      }

      id = R.id.feedbackItemText3;
      TextView feedbackItemText3 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemText3 == null) {
        break missingId;
      }

      id = R.id.feedbackItemText4;
      TextView feedbackItemText4 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemText4 == null) {
        break missingId;
      }

      id = R.id.feedbackItemText5;
      TextView feedbackItemText5 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItemText5 == null) {
        break missingId;
      }

      id = R.id.feedbackSubmit;
      TextView feedbackSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSubmitButton == null) {
        break missingId;
      }

      id = R.id.feedbackTitleText;
      TextView feedbackTitleText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitleText == null) {
        break missingId;
      }

      // Argument order must match the constructor. Many parameters share TextView, ImageView or
      // View types, so a swap would compile and bind the wrong views.
      return new DialogLtoFeedbackBinding((ConstraintLayout) rootView, additionalFeedbackText,
          decsText, feedbackEditText, feedbackCloseIcon, feedbackExitButton, feedbackHeadline,
          feedbackItem1, feedbackItem2, feedbackItem3, feedbackItem4, feedbackItem5,
          feedbackItemImage1, feedbackItemImage2, feedbackItemImage3, feedbackItemImage4,
          feedbackItemImage5, feedbackItemText1, feedbackItemText2, feedbackItemText3,
          feedbackItemText4, feedbackItemText5, feedbackSubmitButton, feedbackTitleText);
    }
    // id still holds the ID that failed, which getResourceName turns into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message names that resource; no binding
    // is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
