/*
 * Binds the activity_view_all layout under a CustomRelativeLayout root. inflate creates the tree
 * and passes its root to bind, which finds the container, retry block, toolbar and loader stub by
 * id. The retry block is wrapped through LayoutRetryBinding, and any missing view aborts with a
 * NullPointerException naming its resource.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ActivityViewAllBinding implements ViewBinding {
  private final CustomRelativeLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutRetryBinding retry;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the stub itself, so it is only useful until the stub is inflated and replaced in the
   * view tree.
   */
  @NonNull
  public final ViewStub loaderStub;

  private ActivityViewAllBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull LayoutRetryBinding retry,
      @NonNull Toolbar toolbar, @NonNull ViewStub loaderStub) {
    this.root = rootView;
    this.container = container;
    this.retry = retry;
    this.toolbar = toolbar;
    this.loaderStub = loaderStub;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the layout root; when attachToParent is true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewAllBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.playlist_retry;
      View retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }
      // The view found under playlist_retry is wrapped by LayoutRetryBinding.bind before the
      // toolbar is looked up.
      LayoutRetryBinding binding_retry = LayoutRetryBinding.bind(retry);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_stub_loader_view_all;
      // bind must run before the stub is inflated, because an inflated ViewStub leaves the
      // hierarchy and this lookup would then fail.
      ViewStub loaderStub = ViewBindings.findChildViewById(rootView, id);
      if (loaderStub == null) {
        break missingId;
      }

      return new ActivityViewAllBinding((CustomRelativeLayout) rootView, container, binding_retry,
          toolbar, loaderStub);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
