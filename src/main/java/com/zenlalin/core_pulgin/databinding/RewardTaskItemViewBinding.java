/*
 * Binds the reward task item layout, a LinearLayout root with one TextView. inflate creates the
 * view and passes it to bind. bind looks up the text view by the tvRewardName id and exposes it as
 * rewardName. If the lookup fails, bind throws a NullPointerException naming the missing resource.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.core_pulgin.R;

public final class RewardTaskItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rewardName;

  private RewardTaskItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rewardName) {
    this.rootView = rootView;
    this.rewardName = rewardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTaskItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and only added by hand, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.reward_task_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardTaskItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before the lookup lets the error path name the view that was not found.
      id = R.id.tvRewardName;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new RewardTaskItemViewBinding((LinearLayout) rootView, rewardName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
