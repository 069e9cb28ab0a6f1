/*
 * Sets the rewardRepository field on a PrivateVideoActivity from a Provider of RewardRepository.
 * create() builds an injector around the provider. injectMembers() asks the provider for an
 * instance on each call and passes it to the static injectRewardRepository(), which can also be
 * called on its own.
 */
package com.ixrovel.music.videoplayer;

import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PrivateVideoActivity_MembersInjector implements MembersInjector<PrivateVideoActivity> {
  private final Provider<RewardRepository> rewardRepositoryProvider;

  public PrivateVideoActivity_MembersInjector(Provider<RewardRepository> rewardRepositoryProvider) {
    this.rewardRepositoryProvider = rewardRepositoryProvider;
  }

  public static MembersInjector<PrivateVideoActivity> create(
      Provider<RewardRepository> rewardRepositoryProvider) {
    return new PrivateVideoActivity_MembersInjector(rewardRepositoryProvider);
  }

  @Override
  public void injectMembers(PrivateVideoActivity instance) {
    // get() is called on each injection; whether callers share one instance depends on how the
    // provider is bound.
    injectRewardRepository(instance, rewardRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.ixrovel.music.videoplayer.PrivateVideoActivity.rewardRepository")
  public static void injectRewardRepository(PrivateVideoActivity instance,
      RewardRepository rewardRepository) {
    instance.rewardRepository = rewardRepository;
  }
}
