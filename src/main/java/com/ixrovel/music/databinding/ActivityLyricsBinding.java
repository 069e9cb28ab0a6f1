package com.ixrovel.music.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.BaseRelativeLayout;
import com.ixrovel.music.R;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 */
@SuppressLint({"UnknownNullness", "NonConstantResourceId"})
public final class ActivityLyricsBinding implements ViewBinding {

  private final BaseRelativeLayout root;

  /** The {@link #root}.
   * @return  */
  @Override
  public BaseRelativeLayout getRoot() {
    return this.root;
  }

  /** The {@link #copydialog}. */
  public final CopydialogBinding copydialog;

  /** The {@link #toolbar}. */
  public final Toolbar toolbar;

  /** The {@link #webView}. */
  public final WebView webView;

  // Private, so instances come only from inflate or bind, after every required child has been
  // found.
  private ActivityLyricsBinding(@NonNull BaseRelativeLayout root, @NonNull CopydialogBinding copydialog, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.root = root;
    this.copydialog = copydialog;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  /**
   * Inflates a new instance of {@code ActivityLyricsBinding} from the given
   * {@link LayoutInflater}. Calling this method is equivalent to calling
   * {@code inflate(inflater, null, false)}.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @return A new instance of {@code ActivityLyricsBinding}.
   */
  @NonNull
  @CheckResult
  public static ActivityLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    return ActivityLyricsBinding.inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActivityLyricsBinding} from the given
   * LayoutInflater. If {@code attachToParent} is {@code true}, then the new
   * binding will also be {@linkplain ViewGroup#addView(View) added} to the {@code parent}.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param parent The {@code ViewGroup} to which the binding might be added (depending on the
   *     value of {@code attachToParent}).
   * @param attachToParent Determines if the new binding will be added to {@code parent}.
   * @return A new instance of {@code ActivityLyricsBinding}.
   */
  @NonNull
  @CheckResult
  public static ActivityLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses parent to build layout params. Attaching
    // separately keeps the inflated root, not the parent, as the view passed to bind. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_lyrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ActivityLyricsBinding.bind(root);
  }

  /**
   * Binds the given {@link View} to a new instance of {@code ActivityLyricsBinding}.
   *
   * @param rootView The root view of the binding layout. This view is used to find the binding's
   *     child views.
   * @return A new instance of {@code ActivityLyricsBinding} if {@code rootView} is a valid layout;
   *     otherwise, a {@link NullPointerException} occurs.
   */
  @NonNull
  public static ActivityLyricsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Ids are checked in order: copydialog, my_toolbar, webView. The error names only the first
    // one missing.
    missingId: {
      id = R.id.copydialog;
      View copydialog = ViewBindings.findChildViewById(rootView, id);
      if (copydialog == null) {
        break missingId;
      }
      // Runs before the toolbar check, so a copydialog lacking its own children throws from here
      // and names the inner id instead.
      CopydialogBinding binding_copydialog = CopydialogBinding.bind(copydialog);

      // The layout id is my_toolbar even though the field is named toolbar.
      id = R.id.my_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a BaseRelativeLayout, or this cast throws ClassCastException.
      return new ActivityLyricsBinding((BaseRelativeLayout) rootView, binding_copydialog, toolbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
