/*
 * Abstract data-binding class for the earn-coin fragment layout, holding a progress bar and a
 * RecyclerView. A concrete subclass passes both views to the constructor. The static inflate
 * overloads inflate the layout through ViewDataBinding.inflateInternal.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlalin.core_pulgin.R;

@SuppressWarnings("deprecation")
public abstract class RewardEarnCoinFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  protected RewardEarnCoinFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RewardEarnCoinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default binding component from DataBindingUtil.
    return RewardEarnCoinFragmentBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RewardEarnCoinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, with attachToParent false, so the fragment must place the
    // root into its view hierarchy itself.
    return (RewardEarnCoinFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.reward_earn_coin_fragment, null, false, component);
  }
}
