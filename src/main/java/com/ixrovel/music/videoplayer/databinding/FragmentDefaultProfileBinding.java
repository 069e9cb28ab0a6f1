/*
 * Abstract data-binding base for fragment_default_profile. It exposes five child views as final
 * public fields: a back button, a profile image, a list, a save button and a user name label. The
 * concrete subclass resolves these views and passes them to the protected constructor in a fixed
 * order. Each static inflate and bind overload either supplies DataBindingUtil's default component
 * or takes one, and all of them reach ViewDataBinding with this layout's id.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for fragment_default_profile, the avatar picker.
 */
public abstract class FragmentDefaultProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView userName;

  /**
   * The argument order must match the bindings array slots 1 to 5 that the subclass passes.
   * Swapping the two ImageViews, or two of the TextViews, would still compile but would wire the
   * wrong field.
   */
  protected FragmentDefaultProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      ImageView profileImage,
      RecyclerView recyclerView,
      TextView saveButton,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.userName = userName;
  }

  @NonNull
  public static FragmentDefaultProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDefaultProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; the returned binding is the
    // same either way.
    return ViewDataBinding.<FragmentDefaultProfileBinding>inflateInternal(inflater, R.layout.fragment_default_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDefaultProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDefaultProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with a null parent and no attach, so the caller must place getRoot into a
    // container itself.
    return ViewDataBinding.<FragmentDefaultProfileBinding>inflateInternal(inflater, R.layout.fragment_default_profile, null, false, component);
  }

  public static FragmentDefaultProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDefaultProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding resolves the binding registered for this layout id, and the result is cast
    // to this base type.
    return (FragmentDefaultProfileBinding)bind(component, view, R.layout.fragment_default_profile);
  }
}
