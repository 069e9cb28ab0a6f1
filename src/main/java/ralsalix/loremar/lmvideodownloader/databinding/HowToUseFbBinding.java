/*
 * Binds the how_to_use_fb screen. inflate creates the view tree, and bind resolves four text
 * views, two step-three images and two ViewPager2 pagers, stopping at the first id it cannot find
 * and throwing with its resource name. The private constructor is reached only after all eight
 * lookups succeed, so each public field of a returned instance is non-null.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ralsalix.loremar.lmvideodownloader.R;

public final class HowToUseFbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView redText;

  @NonNull
  public final TextView step1;

  @NonNull
  public final TextView step2;

  @NonNull
  public final TextView step3;

  @NonNull
  public final ImageView step3Fb;

  @NonNull
  public final ImageView step3Insta;

  /**
   * The two pagers are separate ViewPager2 instances under ids view_pager1 and view_pager2; this
   * class links neither to the other and sets no adapter on either.
   */
  @NonNull
  public final ViewPager2 viewPager1;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Argument order matches the field order and the call in bind. Four parameters are TextView, so
   * swapping two of them would compile but misassign views.
   */
  private HowToUseFbBinding(@NonNull LinearLayout rootView, @NonNull TextView redText,
      @NonNull TextView step1, @NonNull TextView step2, @NonNull TextView step3,
      @NonNull ImageView step3Fb, @NonNull ImageView step3Insta, @NonNull ViewPager2 viewPager1,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.redText = redText;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step3Fb = step3Fb;
    this.step3Insta = step3Insta;
    this.viewPager1 = viewPager1;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowToUseFbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's own root. A true
    // attachToParent then needs a non-null parent to add it to.
    View root = inflater.inflate(R.layout.how_to_use_fb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowToUseFbBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow field order from red_text to view_pager2. id is updated before each one, so a
    // break leaves it on the first missing view, for example R.id.step_3_fb if only that image is
    // absent.
    missingId: {
      id = R.id.red_text;
      TextView redText = ViewBindings.findChildViewById(rootView, id);
      if (redText == null) {
        break missingId;
      }

      id = R.id.step_1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step_2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step_3;
      TextView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step_3_fb;
      ImageView step3Fb = ViewBindings.findChildViewById(rootView, id);
      if (step3Fb == null) {
        break missingId;
      }

      id = R.id.step_3_insta;
      ImageView step3Insta = ViewBindings.findChildViewById(rootView, id);
      if (step3Insta == null) {
        break missingId;
      }

      id = R.id.view_pager1;
      ViewPager2 viewPager1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager1 == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException for any other root type.
      return new HowToUseFbBinding((LinearLayout) rootView, redText, step1, step2, step3, step3Fb,
          step3Insta, viewPager1, viewPager2);
    }
    // Only reachable through a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
