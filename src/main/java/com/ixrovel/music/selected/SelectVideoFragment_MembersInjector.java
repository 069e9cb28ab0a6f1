/*
 * Dagger members injector for SelectVideoFragment: injectMembers goes through injectRepository,
 * which writes the given RewardRepository into the fragment's rewardRepository field.
 */
package com.ixrovel.music.selected;

import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SelectVideoFragment_MembersInjector implements MembersInjector<SelectVideoFragment> {
  @Override
  public void injectMembers(SelectVideoFragment instance) {
    injectRepository(instance, (RewardRepository) null);
  }

  /**
   * Plain field assignment with no check on the value.
   */
  public static void injectRepository(SelectVideoFragment instance, RewardRepository repository) {
    instance.rewardRepository = repository;
  }
}
