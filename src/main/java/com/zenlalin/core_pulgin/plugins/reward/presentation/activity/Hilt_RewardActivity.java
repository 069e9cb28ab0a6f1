/*
 * Injects RewardActivity's dependencies once the activity has a context: the constructor registers
 * a context-available listener, and that listener calls inject(), which overrides the inherited
 * version.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RewardActivity extends RewardBaseActivity {
  /**
   * Set before injecting, so repeated context callbacks cannot inject the same activity twice.
   */
  private boolean injected = false;

  Hilt_RewardActivity() {
    super();

    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {

      @Override
      public void onContextAvailable(Context context) {
        // Inject this activity subclass when the activity is created.
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    // The component comes from this activity's GeneratedComponentManagerHolder and is cast to the
    // RewardActivity injector before use.
    RewardActivity_GeneratedInjector injector = ((RewardActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
    RewardActivity rewardActivity = UnsafeCasts.<RewardActivity>unsafeCast(this);
    injector.injectRewardActivity(rewardActivity);
  }
}
