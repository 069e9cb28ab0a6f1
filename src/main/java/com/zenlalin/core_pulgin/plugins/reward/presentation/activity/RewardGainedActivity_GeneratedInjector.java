/*
 * Hilt entry point, installed in the activity component, whose one method injects the dependencies
 * of a RewardGainedActivity.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RewardGainedActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RewardGainedActivity_GeneratedInjector {
  void injectRewardGainedActivity(RewardGainedActivity rewardGainedActivity);
}
