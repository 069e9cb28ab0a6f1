/*
 * Supplies RewardUseCase to Dagger: the factory holds a provider of RewardRepository, and each
 * get() pulls a repository from it and passes it to RewardModule.INSTANCE.provideRewardUseCase.
 */
package com.zenlalin.core_pulgin.plugins.reward.di;

import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository;
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.RewardUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RewardModule_ProvideRewardUseCaseFactory implements Factory<RewardUseCase> {
  private Provider<RewardRepository> repositoryProvider;

  public RewardModule_ProvideRewardUseCaseFactory(Provider<RewardRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Only wraps the constructor, so other code can build the factory from a provider without
   * calling new.
   */
  public static RewardModule_ProvideRewardUseCaseFactory create(
      Provider<RewardRepository> repositoryProvider) {
    return new RewardModule_ProvideRewardUseCaseFactory(repositoryProvider);
  }

  @Override
  public RewardUseCase get() {
    // The repository is fetched on every call, so whether it is shared depends on how that
    // provider is scoped.
    return provideRewardUseCase(repositoryProvider.get());
  }

  public static RewardUseCase provideRewardUseCase(RewardRepository repository) {
    // A null return from the module is rejected here with an exception rather than passed on.
    return Preconditions.checkNotNullFromProvides(RewardModule.INSTANCE.provideRewardUseCase(repository));
  }
}
