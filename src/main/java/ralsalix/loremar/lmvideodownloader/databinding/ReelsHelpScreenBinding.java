/*
 * Binds the reels_help_screen layout: a LinearLayout root holding a cancel ImageView, a
 * CustomRelativeLayout, a ScrollView and six step ImageViews. inflate builds the view tree,
 * optionally adds it to a parent, and then calls bind. bind finds all nine children in a fixed
 * order and throws, naming the first absent one, so every binding it returns has all fields set.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;

import ralsalix.loremar.lmvideodownloader.R;

public final class ReelsHelpScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final CustomRelativeLayout reels;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ImageView step1;

  @NonNull
  public final ImageView step2;

  @NonNull
  public final ImageView step3;

  @NonNull
  public final ImageView step4;

  @NonNull
  public final ImageView step5;

  @NonNull
  public final ImageView step6;

  private ReelsHelpScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull CustomRelativeLayout reels, @NonNull ScrollView scrollview, @NonNull ImageView step1,
      @NonNull ImageView step2, @NonNull ImageView step3, @NonNull ImageView step4,
      @NonNull ImageView step5, @NonNull ImageView step6) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.reels = reels;
    this.scrollview = scrollview;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.step5 = step5;
    this.step6 = step6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReelsHelpScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReelsHelpScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that inflate returns the layout's own root rather
    // than the parent. bind needs that root for its child lookups and its LinearLayout cast, so
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.reels_help_screen, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReelsHelpScreenBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it names the missing view; if step_4 is
    // absent, step_1 to step_3 were found and the message names step_4.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.reels;
      CustomRelativeLayout reels = ViewBindings.findChildViewById(rootView, id);
      if (reels == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.step_1;
      ImageView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step_2;
      ImageView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step_3;
      ImageView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step_4;
      ImageView step4 = ViewBindings.findChildViewById(rootView, id);
      if (step4 == null) {
        break missingId;
      }

      id = R.id.step_5;
      ImageView step5 = ViewBindings.findChildViewById(rootView, id);
      if (step5 == null) {
        break missingId;
      }

      id = R.id.step_6;
      ImageView step6 = ViewBindings.findChildViewById(rootView, id);
      if (step6 == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so passing a view that is not a
      // LinearLayout throws ClassCastException.
      return new ReelsHelpScreenBinding((LinearLayout) rootView, cancel, reels, scrollview, step1,
          step2, step3, step4, step5, step6);
    }
    // Only reached through a break; the resource name makes the error readable instead of a bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
