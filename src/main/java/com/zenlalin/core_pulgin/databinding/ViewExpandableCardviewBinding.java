/*
 * Holds typed references to the views of the expandable card layout: header, arrow, icon, title, a
 * container and a ViewStub. inflate creates the view and passes it to bind. bind looks up each
 * child by id and builds the binding only when all six are found. A missing view makes bind throw
 * a NullPointerException that names the missing resource.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.core_pulgin.CustomRelativeLayoutForCorePlugin;
import com.zenlalin.core_pulgin.R;

public final class ViewExpandableCardviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cardArrow;

  @NonNull
  public final LinearLayout cardContainer;

  /**
   * The header uses the plugin's own CustomRelativeLayoutForCorePlugin type, so the layout must
   * declare that view class for the lookup's implicit cast to succeed.
   */
  @NonNull
  public final CustomRelativeLayoutForCorePlugin cardHeader;

  @NonNull
  public final ImageButton cardIcon;

  @NonNull
  public final LinearLayout cardRootLayout;

  /**
   * The ViewStub reference stays valid only until the stub is inflated, because inflating a stub
   * removes it from the hierarchy.
   */
  @NonNull
  public final ViewStub cardStub;

  @NonNull
  public final TextView cardTitle;

  private ViewExpandableCardviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cardArrow, @NonNull LinearLayout cardContainer,
      @NonNull CustomRelativeLayoutForCorePlugin cardHeader, @NonNull ImageButton cardIcon,
      @NonNull LinearLayout cardRootLayout, @NonNull ViewStub cardStub,
      @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardArrow = cardArrow;
    this.cardContainer = cardContainer;
    this.cardHeader = cardHeader;
    this.cardIcon = cardIcon;
    this.cardRootLayout = cardRootLayout;
    this.cardStub = cardStub;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandableCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the view by hand when asked; a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.view_expandable_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandableCardviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.card_arrow;
      ImageButton cardArrow = ViewBindings.findChildViewById(rootView, id);
      if (cardArrow == null) {
        break missingId;
      }

      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_header;
      // The generic findChildViewById casts to the declared type, so a view of another class here
      // throws a ClassCastException instead of returning null.
      CustomRelativeLayoutForCorePlugin cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageButton cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      // The root itself serves as cardRootLayout with no lookup, so this and rootView are the same
      // object.
      LinearLayout cardRootLayout = (LinearLayout) rootView;

      id = R.id.card_stub;
      // Example: if the stub has already been inflated, it is no longer a child, the lookup
      // returns null, and the error names card_stub.
      ViewStub cardStub = ViewBindings.findChildViewById(rootView, id);
      if (cardStub == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      return new ViewExpandableCardviewBinding((LinearLayout) rootView, cardArrow, cardContainer,
          cardHeader, cardIcon, cardRootLayout, cardStub, cardTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
