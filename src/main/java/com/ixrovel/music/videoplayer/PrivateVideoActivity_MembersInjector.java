package com.ixrovel.music.videoplayer;

import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata

public final class PrivateVideoActivity_MembersInjector implements MembersInjector<PrivateVideoActivity> {
  /**
   * Assigns the field directly, so rewardRepository cannot be private in PrivateVideoActivity. The
   * generated component calls this during inject().
   */
  public static void injectRewardRepository(PrivateVideoActivity instance,
      RewardRepository rewardRepository) {
    instance.rewardRepository = rewardRepository;
  }
}
