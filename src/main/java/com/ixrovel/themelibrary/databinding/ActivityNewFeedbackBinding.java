/*
 * Gives the feedback screen typed references to its toolbar, greeting texts, six problem-type
 * check boxes, text field, upload text, preview image and codec-setting button. A screen gets an
 * instance from inflate, which inflates activity_new_feedback and hands the root to bind, or from
 * bind on a view it already inflated. bind resolves every view by id once and fails at the first
 * missing one. getRoot then supplies the LinearLayout to use as content.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.ixrovel.themelibrary.R;

/** View binding of R.layout.activity_new_feedback. */
public final class ActivityNewFeedbackBinding implements ViewBinding {
  /**
   * This is the layout's root; getRoot exposes it, and bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtGreetingsMessage;

  @NonNull
  public final TextView txtDisplayNameOfUser;

  /**
   * The six check boxes are independent views; nothing in this class links them or limits how many
   * may be checked.
   */
  @NonNull
  public final CheckBox checkboxBug;

  @NonNull
  public final CheckBox checkboxVideo;

  @NonNull
  public final CheckBox checkboxCrash;

  @NonNull
  public final CheckBox checkboxAds;

  @NonNull
  public final CheckBox checkboxSuggestion;

  @NonNull
  public final CheckBox checkboxOthers;

  @NonNull
  public final EditText getFeedbackEdittext;

  @NonNull
  public final TextView txtUploadImage;

  @NonNull
  public final ImageView imgVideoPreview;

  @NonNull
  public final TextView btnSubCodecSetting;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every view argument is non-null.
   */
  private ActivityNewFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView txtGreetingsMessage, @NonNull TextView txtDisplayNameOfUser, @NonNull CheckBox checkboxBug, @NonNull CheckBox checkboxVideo, @NonNull CheckBox checkboxCrash, @NonNull CheckBox checkboxAds, @NonNull CheckBox checkboxSuggestion, @NonNull CheckBox checkboxOthers, @NonNull EditText getFeedbackEdittext, @NonNull TextView txtUploadImage, @NonNull ImageView imgVideoPreview, @NonNull TextView btnSubCodecSetting) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.txtGreetingsMessage = txtGreetingsMessage;
    this.txtDisplayNameOfUser = txtDisplayNameOfUser;
    this.checkboxBug = checkboxBug;
    this.checkboxVideo = checkboxVideo;
    this.checkboxCrash = checkboxCrash;
    this.checkboxAds = checkboxAds;
    this.checkboxSuggestion = checkboxSuggestion;
    this.checkboxOthers = checkboxOthers;
    this.getFeedbackEdittext = getFeedbackEdittext;
    this.txtUploadImage = txtUploadImage;
    this.imgVideoPreview = imgVideoPreview;
    this.btnSubCodecSetting = btnSubCodecSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root carries no container layout params until something adds
   * it to one.
   */
  @NonNull
  public static ActivityNewFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself, so the parent still supplies
   * layout params. When attachToParent is true the parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityNewFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in field order and throws at the first missing one, naming it by its full
   * resource name. For example, a layout without checkbox_ads fails with a message ending in
   * id/checkbox_ads, and the views after it are never looked up.
   */
  @NonNull
  public static ActivityNewFeedbackBinding bind(@NonNull View rootView) {
    // findViewById searches the whole subtree, so each of these views may sit at any depth under
    // the root.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
    }
    TextView txtGreetingsMessage = rootView.findViewById(R.id.txt_greetings_message);
    if (txtGreetingsMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_greetings_message));
    }
    TextView txtDisplayNameOfUser = rootView.findViewById(R.id.txt_display_name_of_user);
    if (txtDisplayNameOfUser == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_display_name_of_user));
    }
    CheckBox checkboxBug = rootView.findViewById(R.id.checkbox_bug);
    if (checkboxBug == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkbox_bug));
    }
    CheckBox checkboxVideo = rootView.findViewById(R.id.checkbox_video);
    if (checkboxVideo == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkbox_video));
    }
    CheckBox checkboxCrash = rootView.findViewById(R.id.checkbox_crash);
    if (checkboxCrash == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkbox_crash));
    }
    CheckBox checkboxAds = rootView.findViewById(R.id.checkbox_ads);
    if (checkboxAds == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkbox_ads));
    }
    CheckBox checkboxSuggestion = rootView.findViewById(R.id.checkbox_suggestion);
    if (checkboxSuggestion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkbox_suggestion));
    }
    CheckBox checkboxOthers = rootView.findViewById(R.id.checkbox_others);
    if (checkboxOthers == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkbox_others));
    }
    EditText getFeedbackEdittext = rootView.findViewById(R.id.get_feedback_edittext);
    if (getFeedbackEdittext == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.get_feedback_edittext));
    }
    TextView txtUploadImage = rootView.findViewById(R.id.txt_upload_image);
    if (txtUploadImage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_upload_image));
    }
    ImageView imgVideoPreview = rootView.findViewById(R.id.img_video_preview);
    if (imgVideoPreview == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_video_preview));
    }
    TextView btnSubCodecSetting = rootView.findViewById(R.id.btn_sub_codec_setting);
    if (btnSubCodecSetting == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_sub_codec_setting));
    }
    // The cast throws ClassCastException when the root is not a LinearLayout, even if every id was
    // found.
    return new ActivityNewFeedbackBinding((LinearLayout) rootView, toolbar, txtGreetingsMessage, txtDisplayNameOfUser, checkboxBug, checkboxVideo, checkboxCrash, checkboxAds, checkboxSuggestion, checkboxOthers, getFeedbackEdittext, txtUploadImage, imgVideoPreview, btnSubCodecSetting);
  }
}
