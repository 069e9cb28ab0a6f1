/*
 * Binds the fragment_whatsapp_hub layout to a LinearLayout root with seventeen required children.
 * These are three CardViews (browse media, cleaner and status saver), each paired by name with an
 * icon LinearLayout and an arrow ImageView. The rest are back and more ImageViews, two FrameLayout
 * ad containers, and four TextViews for title, status and totals. Only the three-argument inflate
 * exists: it inflates detached, attaches on request and calls bind. bind finds every view by ID in
 * declaration order. It returns a binding only when all seventeen are present and throws on the
 * first missing one.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class FragmentWhatsappHubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableStatus;

  @NonNull
  public final LinearLayout cvBrowseIcon;

  @NonNull
  public final CardView cvBrowseMedia;

  @NonNull
  public final CardView cvCleaner;

  @NonNull
  public final LinearLayout cvCleanerIcon;

  @NonNull
  public final LinearLayout cvStatusIcon;

  @NonNull
  public final CardView cvStatusSaver;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBrowseArrow;

  @NonNull
  public final ImageView ivCleanerArrow;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivStatusArrow;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final FrameLayout nativeIconAdContainer;

  @NonNull
  public final TextView totalFiles;

  @NonNull
  public final TextView totalStorage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor called only from bind after all seventeen lookups succeed. The final
   * fields keep those references for the binding's lifetime.
   */
  private FragmentWhatsappHubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableStatus, @NonNull LinearLayout cvBrowseIcon,
      @NonNull CardView cvBrowseMedia, @NonNull CardView cvCleaner,
      @NonNull LinearLayout cvCleanerIcon, @NonNull LinearLayout cvStatusIcon,
      @NonNull CardView cvStatusSaver, @NonNull ImageView ivBack, @NonNull ImageView ivBrowseArrow,
      @NonNull ImageView ivCleanerArrow, @NonNull ImageView ivMore,
      @NonNull ImageView ivStatusArrow, @NonNull FrameLayout nativeAdContainer,
      @NonNull FrameLayout nativeIconAdContainer, @NonNull TextView totalFiles,
      @NonNull TextView totalStorage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.availableStatus = availableStatus;
    this.cvBrowseIcon = cvBrowseIcon;
    this.cvBrowseMedia = cvBrowseMedia;
    this.cvCleaner = cvCleaner;
    this.cvCleanerIcon = cvCleanerIcon;
    this.cvStatusIcon = cvStatusIcon;
    this.cvStatusSaver = cvStatusSaver;
    this.ivBack = ivBack;
    this.ivBrowseArrow = ivBrowseArrow;
    this.ivCleanerArrow = ivCleanerArrow;
    this.ivMore = ivMore;
    this.ivStatusArrow = ivStatusArrow;
    this.nativeAdContainer = nativeAdContainer;
    this.nativeIconAdContainer = nativeIconAdContainer;
    this.totalFiles = totalFiles;
    this.totalStorage = totalStorage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflating factory. Callers must pass the parent and attach flag explicitly, with a
   * null parent allowed only when attachToParent is false.
   */
  @NonNull
  public static FragmentWhatsappHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root, not parent. parent only
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_whatsapp_hub, parent, false);
    // addView is done separately so that both paths return the same root view to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatsappHubBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching. A break leaves id naming the first absent view, which
    // the code after the block turns into the exception.
    missingId: {
      id = R.id.availableStatus;
      TextView availableStatus = ViewBindings.findChildViewById(rootView, id);
      if (availableStatus == null) {
        break missingId;
      }

      id = R.id.cvBrowseIcon;
      LinearLayout cvBrowseIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvBrowseIcon == null) {
        break missingId;
      }

      id = R.id.cvBrowseMedia;
      // The CardViews are bound as CardView, so each ID must be on a CardView or its subclass, or
      // the generic cast throws.
      CardView cvBrowseMedia = ViewBindings.findChildViewById(rootView, id);
      if (cvBrowseMedia == null) {
        break missingId;
      }

      id = R.id.cvCleaner;
      CardView cvCleaner = ViewBindings.findChildViewById(rootView, id);
      if (cvCleaner == null) {
        break missingId;
      }

      id = R.id.cvCleanerIcon;
      LinearLayout cvCleanerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvCleanerIcon == null) {
        break missingId;
      }

      id = R.id.cvStatusIcon;
      LinearLayout cvStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvStatusIcon == null) {
        break missingId;
      }

      id = R.id.cvStatusSaver;
      CardView cvStatusSaver = ViewBindings.findChildViewById(rootView, id);
      if (cvStatusSaver == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBrowseArrow;
      ImageView ivBrowseArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBrowseArrow == null) {
        break missingId;
      }

      id = R.id.ivCleanerArrow;
      ImageView ivCleanerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanerArrow == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivStatusArrow;
      ImageView ivStatusArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusArrow == null) {
        break missingId;
      }

      // The ID is native_ad_container in snake_case, while the second ad container below uses the
      // camelCase ID nativeIconAdContainer.
      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // A second FrameLayout, kept apart from nativeAdContainer so each can be filled
      // independently.
      id = R.id.nativeIconAdContainer;
      FrameLayout nativeIconAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeIconAdContainer == null) {
        break missingId;
      }

      id = R.id.totalFiles;
      TextView totalFiles = ViewBindings.findChildViewById(rootView, id);
      if (totalFiles == null) {
        break missingId;
      }

      id = R.id.totalStorage;
      TextView totalStorage = ViewBindings.findChildViewById(rootView, id);
      if (totalStorage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root must be a LinearLayout for the
      // cast to succeed.
      return new FragmentWhatsappHubBinding((LinearLayout) rootView, availableStatus, cvBrowseIcon,
          cvBrowseMedia, cvCleaner, cvCleanerIcon, cvStatusIcon, cvStatusSaver, ivBack,
          ivBrowseArrow, ivCleanerArrow, ivMore, ivStatusArrow, nativeAdContainer,
          nativeIconAdContainer, totalFiles, totalStorage, tvTitle);
    }
    // Looks up the resource name of the failing ID so the exception text says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
