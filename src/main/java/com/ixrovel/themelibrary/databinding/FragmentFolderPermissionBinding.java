/*
 * Inflates or binds a permission screen layout whose root is a ConstraintLayout and collects
 * fourteen required child views into public final fields. Both inflate overloads build the view
 * tree from R.layout.fragment_folder_permission and pass it to bind, which does every lookup, so
 * bind is the one place where the layout's shape is checked. The root is kept twice, as rootView
 * for getRoot and as the public field container. A binding object is created only after each
 * lookup has succeeded; the first absent ID ends the search with a NullPointerException that names
 * the resource.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class FragmentFolderPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final TextView allow;

  @NonNull
  public final ImageView bigImg;

  @NonNull
  public final TextView bigTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout card1;

  @NonNull
  public final TextView card1Image2;

  @NonNull
  public final TextView card1Title;

  @NonNull
  public final TextView card1Title2;

  @NonNull
  public final ImageView cardImg;

  @NonNull
  public final ImageView cardImg2;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView whyAccess;

  private FragmentFolderPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @NonNull TextView allow, @NonNull ImageView bigImg, @NonNull TextView bigTitle,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout card1,
      @NonNull TextView card1Image2, @NonNull TextView card1Title,
      @NonNull TextView card1Title2, @NonNull ImageView cardImg, @NonNull ImageView cardImg2,
      @NonNull View divider, @NonNull ImageView info, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView whyAccess) {
    this.rootView = rootView;
    this.container = container;
    this.allow = allow;
    this.bigImg = bigImg;
    this.bigTitle = bigTitle;
    this.card1 = card1;
    this.card1Image2 = card1Image2;
    this.card1Title = card1Title;
    this.card1Title2 = card1Title2;
    this.cardImg = cardImg;
    this.cardImg2 = cardImg2;
    this.divider = divider;
    this.info = info;
    this.subtitle = subtitle;
    this.title = title;
    this.whyAccess = whyAccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
   * into LayoutParams and the caller must add the view to a container itself.
   */
  @NonNull
  public static FragmentFolderPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but never attaches there, so parent only supplies layout parameters;
   * when attachToParent is true the root is added with addView afterwards, which needs a non-null
   * parent, and the tree is bound either way.
   */
  @NonNull
  public static FragmentFolderPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_folder_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
   * ClassCastException ahead of any missing-ID check.
   */
  @NonNull
  public static FragmentFolderPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup runs for container: it is the same object as the root and reaches the
      // constructor a second time as rootView.
      androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.allow;
      TextView allow = ViewBindings.findChildViewById(rootView, id);
      if (allow == null) {
        break missingId;
      }

      id = R.id.bigImg;
      ImageView bigImg = ViewBindings.findChildViewById(rootView, id);
      if (bigImg == null) {
        break missingId;
      }

      id = R.id.bigTitle;
      TextView bigTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigTitle == null) {
        break missingId;
      }

      id = R.id.card1;
      // card1 is typed as a ConstraintLayout, so a view with this ID of any other class causes a
      // ClassCastException on assignment instead of a missing-view error.
      androidx.constraintlayout.widget.ConstraintLayout card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card1Image2;
      TextView card1Image2 = ViewBindings.findChildViewById(rootView, id);
      if (card1Image2 == null) {
        break missingId;
      }

      id = R.id.card1Title;
      TextView card1Title = ViewBindings.findChildViewById(rootView, id);
      if (card1Title == null) {
        break missingId;
      }

      id = R.id.card1Title2;
      TextView card1Title2 = ViewBindings.findChildViewById(rootView, id);
      if (card1Title2 == null) {
        break missingId;
      }

      id = R.id.cardImg;
      ImageView cardImg = ViewBindings.findChildViewById(rootView, id);
      if (cardImg == null) {
        break missingId;
      }

      id = R.id.cardImg2;
      ImageView cardImg2 = ViewBindings.findChildViewById(rootView, id);
      if (cardImg2 == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is kept as a plain View, so this ID may sit on a view of any class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // For example, a layout lacking whyAccess passes the first thirteen lookups and then breaks
      // with id equal to R.id.whyAccess, so the message names that entry.
      id = R.id.whyAccess;
      TextView whyAccess = ViewBindings.findChildViewById(rootView, id);
      if (whyAccess == null) {
        break missingId;
      }

      return new FragmentFolderPermissionBinding((ConstraintLayout) rootView, container, allow,
          bigImg, bigTitle, card1, card1Image2, card1Title, card1Title2, cardImg, cardImg2, divider,
          info, subtitle, title, whyAccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
