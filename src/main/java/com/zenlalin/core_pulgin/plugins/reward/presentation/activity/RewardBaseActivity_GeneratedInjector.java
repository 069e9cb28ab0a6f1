/*
 * Hilt entry point, installed in the activity component, whose one method injects the dependencies
 * of a RewardBaseActivity.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RewardBaseActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RewardBaseActivity_GeneratedInjector {
  void injectRewardBaseActivity(RewardBaseActivity rewardBaseActivity);
}
