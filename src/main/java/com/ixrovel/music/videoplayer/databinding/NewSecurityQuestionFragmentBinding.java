/*
 * Declares the typed views of the security question layout: an answer field with its length text,
 * a question spinner inside its container, question and title texts, and the back, cancel and
 * continue controls. A subclass passes them through the protected constructor in a fixed order,
 * and the public final fields expose them. The static inflate overloads inflate the layout and
 * return its binding, and the bind overloads wrap a view that is already inflated. Overloads
 * without a component use DataBindingUtil's default component.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for new_security_question_fragment.
 */
public abstract class NewSecurityQuestionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText answerEditText;

  @NonNull
  public final TextView answerLength;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView questionLabel;

  @NonNull
  public final Spinner questionSpinner;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final LinearLayout spinnerContainer;

  @NonNull
  public final TextView titleText;

  /**
   * The ten views must come in this order; five are TextViews, so a misplaced one would still
   * compile but be bound to the wrong field.
   */
  protected NewSecurityQuestionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText answerEditText,
      TextView answerLength,
      ImageView backButton,
      TextView cancelButton,
      TextView continueButton,
      TextView questionLabel,
      Spinner questionSpinner,
      TextView questionText,
      LinearLayout spinnerContainer,
      TextView titleText) {
    // The base records the root and how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.answerEditText = answerEditText;
    this.answerLength = answerLength;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.questionLabel = questionLabel;
    this.questionSpinner = questionSpinner;
    this.questionText = questionText;
    this.spinnerContainer = spinnerContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static NewSecurityQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewSecurityQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates new_security_question_fragment with the given root and attach
    // choice and returns its binding.
    return ViewDataBinding.<NewSecurityQuestionFragmentBinding>inflateInternal(inflater, R.layout.new_security_question_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NewSecurityQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the parentless overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewSecurityQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment, so the root view comes back detached.
    return ViewDataBinding.<NewSecurityQuestionFragmentBinding>inflateInternal(inflater, R.layout.new_security_question_fragment, null, false, component);
  }

  public static NewSecurityQuestionFragmentBinding bind(@NonNull View view) {
    // Uses the default component for an existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NewSecurityQuestionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from new_security_question_fragment.
    return (NewSecurityQuestionFragmentBinding)bind(component, view, R.layout.new_security_question_fragment);
  }
}
