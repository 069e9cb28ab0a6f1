/*
 * Keeps direct references to the views of activity_edit_cover, received once through the
 * constructor and stored in final fields. The inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view already inflated from
 * it. Overloads without a component fall back to DataBindingUtil.getDefaultComponent, so both
 * paths end in the same two calls.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.R;

/**
 * Data-binding base for activity_edit_cover, the tag and cover editor of a song.
 */
public abstract class ActivityEditCoverBinding extends ViewDataBinding {
  @NonNull
  public final EditText genreEdit;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final TextView albumLay;

  @NonNull
  public final EditText albumEdit;

  @NonNull
  public final TextView artistLay;

  @NonNull
  public final EditText artistEdit;

  @NonNull
  public final TextView artistLabel;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView pickButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView genresLay;

  @NonNull
  public final CardView imgCard;

  @NonNull
  public final ConstraintLayout pareLayout;

  @NonNull
  public final TextView trackLay;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView uploadTxt;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Each view argument is stored unchanged in
   * the field of the same name.
   */
  protected ActivityEditCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText genreEdit,
      EditText titleEdit,
      TextView albumLay,
      EditText albumEdit,
      TextView artistLay,
      EditText artistEdit,
      TextView artistLabel,
      ImageView backButton,
      TextView saveButton,
      ImageView clearButton,
      ImageView pickButton,
      ImageView coverImage,
      TextView genresLay,
      CardView imgCard,
      ConstraintLayout pareLayout,
      TextView trackLay,
      TextView titleLabel,
      TextView uploadTxt) {
    // Java needs the super call first; it hands the root view and component to ViewDataBinding
    // before the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.genreEdit = genreEdit;
    this.titleEdit = titleEdit;
    this.albumLay = albumLay;
    this.albumEdit = albumEdit;
    this.artistLay = artistLay;
    this.artistEdit = artistEdit;
    this.artistLabel = artistLabel;
    this.backButton = backButton;
    this.saveButton = saveButton;
    this.clearButton = clearButton;
    this.pickButton = pickButton;
    this.coverImage = coverImage;
    this.genresLay = genresLay;
    this.imgCard = imgCard;
    this.pareLayout = pareLayout;
    this.trackLay = trackLay;
    this.titleLabel = titleLabel;
    this.uploadTxt = uploadTxt;
  }

  @NonNull
  public static ActivityEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root as well as returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditCoverBinding>inflateInternal(inflater, R.layout.activity_edit_cover, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, this path inflates with a null root and does not attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root means the layout_ attributes of the layout's top view are not resolved against a
    // parent by LayoutInflater.
    return ViewDataBinding.<ActivityEditCoverBinding>inflateInternal(inflater, R.layout.activity_edit_cover, null, false, component);
  }

  public static ActivityEditCoverBinding bind(@NonNull View view) {
    // bind expects view to be the root of a layout inflated from activity_edit_cover, as the
    // layout id passed below states.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEditCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is cast to this type, since it is returned as the general
    // binding type.
    return (ActivityEditCoverBinding)bind(component, view, R.layout.activity_edit_cover);
  }
}
