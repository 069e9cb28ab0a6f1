/*
 * Binds the low-battery dialog layout. inflate builds it from R.layout.dialog_low_battery, and
 * bind resolves nine required children by id, in a fixed order, into final fields. The first child
 * not found stops binding with a NullPointerException naming its resource, so a returned binding
 * always has every field set.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class DialogLowBatteryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView batteryIllustration;

  public final TextView btnEnable;

  public final CheckBox cbDisableBatterySaver;

  /**
   * Typed as a plain View, so any widget with that id satisfies the lookup.
   */
  public final View glowView;

  public final ImageView ivClose;

  public final TextView subtitle;

  public final TextView title;

  public final TextView tvCheckbox;

  public final TextView tvNotNow;

  private DialogLowBatteryBinding(ConstraintLayout rootView,
      ImageView batteryIllustration, TextView btnEnable,
      CheckBox cbDisableBatterySaver, View glowView, ImageView ivClose,
      TextView subtitle, TextView title, TextView tvCheckbox,
      TextView tvNotNow) {
    this.rootView = rootView;
    this.batteryIllustration = batteryIllustration;
    this.btnEnable = btnEnable;
    this.cbDisableBatterySaver = cbDisableBatterySaver;
    this.glowView = glowView;
    this.ivClose = ivClose;
    this.subtitle = subtitle;
    this.title = title;
    this.tvCheckbox = tvCheckbox;
    this.tvNotNow = tvNotNow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent, so nothing is attached and no parent layout parameters apply.
   */
  public static DialogLowBatteryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLowBatteryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added manually when requested; passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_low_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLowBatteryBinding bind(View rootView) {
    // Keeps the id of the current lookup so the error path after the block can name it.
    int id;
    missingId: {
      id = R.id.batteryIllustration;
      ImageView batteryIllustration = ViewBindings.findChildViewById(rootView, id);
      if (batteryIllustration == null) {
        break missingId;
      }

      id = R.id.btnEnable;
      TextView btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      // Ids with underscores, such as this one and tv_checkbox, map to camel-case fields.
      id = R.id.cb_disable_battery_saver;
      CheckBox cbDisableBatterySaver = ViewBindings.findChildViewById(rootView, id);
      if (cbDisableBatterySaver == null) {
        break missingId;
      }

      id = R.id.glowView;
      View glowView = ViewBindings.findChildViewById(rootView, id);
      if (glowView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.tv_checkbox;
      TextView tvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckbox == null) {
        break missingId;
      }

      id = R.id.tvNotNow;
      TextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new DialogLowBatteryBinding((ConstraintLayout) rootView, batteryIllustration,
          btnEnable, cbDisableBatterySaver, glowView, ivClose, subtitle, title, tvCheckbox,
          tvNotNow);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
