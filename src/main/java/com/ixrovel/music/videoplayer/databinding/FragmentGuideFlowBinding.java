/*
 * Holds typed references to the ten id-tagged children of fragment_guide_flow under its
 * ConstraintLayout root. These are a feedback text field and its frame, back and voice-input
 * icons, a list, two step indicator views, and next, question and step count labels. Both inflate
 * overloads inflate detached, optionally attach to the parent, and then call bind. bind checks the
 * ten ids one by one in declaration order and stops at the first one it cannot find. The binding
 * is only built when every view exists, so every public field is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for fragment_guide_flow.
 */
public final class FragmentGuideFlowBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout. A root of another class fails that
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final FrameLayout feedbackInputLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVoiceInput;

  @NonNull
  public final RecyclerView rvFeatures;

  /**
   * Declared only as View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View stepOneIndicator;

  @NonNull
  public final View stepTwoIndicator;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvStepCount;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that all eleven
   * arguments are non-null.
   */
  private FragmentGuideFlowBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etFeedback, @NonNull FrameLayout feedbackInputLayout, @NonNull ImageView ivBack, @NonNull ImageView ivVoiceInput, @NonNull RecyclerView rvFeatures, @NonNull View stepOneIndicator, @NonNull View stepTwoIndicator, @NonNull TextView tvNext, @NonNull TextView tvQuestion, @NonNull TextView tvStepCount) {
    this.rootView = rootView;
    this.etFeedback = etFeedback;
    this.feedbackInputLayout = feedbackInputLayout;
    this.ivBack = ivBack;
    this.ivVoiceInput = ivVoiceInput;
    this.rvFeatures = rvFeatures;
    this.stepOneIndicator = stepOneIndicator;
    this.stepTwoIndicator = stepTwoIndicator;
    this.tvNext = tvNext;
    this.tvQuestion = tvQuestion;
    this.tvStepCount = tvStepCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached, and layout params are not generated for a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root itself; attaching is
    // done by hand below. Passing the parent still lets the inflater build suitable layout params.
    View root = inflater.inflate(R.layout.fragment_guide_flow, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, so callers that attach must supply a
      // container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideFlowBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the id being searched. For
    // example, if rv_features is absent, the five earlier lookups succeed and id holds rv_features
    // when the block exits.
    missingId: {
      id = R.id.et_feedback;
      // findChildViewById searches rootView's children. Generic typing casts the result, so a view
      // with this id but of another class throws ClassCastException at this assignment.
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.feedback_input_layout;
      FrameLayout feedbackInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInputLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_voice_input;
      ImageView ivVoiceInput = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceInput == null) {
        break missingId;
      }

      id = R.id.rv_features;
      RecyclerView rvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.step_one_indicator;
      // Like stepTwoIndicator below, this is typed as plain View, so it can only fail by being
      // absent, never by its class.
      View stepOneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepOneIndicator == null) {
        break missingId;
      }

      id = R.id.step_two_indicator;
      View stepTwoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoIndicator == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_step_count;
      TextView tvStepCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStepCount == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new FragmentGuideFlowBinding((ConstraintLayout) rootView, etFeedback, feedbackInputLayout, ivBack, ivVoiceInput, rvFeatures, stepOneIndicator, stepTwoIndicator, tvNext, tvQuestion, tvStepCount);
    }
    // Converts the failing numeric id back to its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
