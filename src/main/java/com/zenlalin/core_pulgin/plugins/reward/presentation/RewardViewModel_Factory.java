/*
 * Builds RewardViewModel for Dagger from three providers: the reward use case, the theme use case
 * and the reward database. get() resolves each provider and hands the results to newInstance,
 * which calls the constructor directly. The static create() and newInstance let other code build
 * the factory or the view model without an existing instance.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation;

import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDatabase;
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.RewardUseCase;
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.ThemeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RewardViewModel_Factory implements Factory<RewardViewModel> {
  private Provider<RewardUseCase> rucProvider;

  private Provider<ThemeUseCase> tucProvider;

  private Provider<RewardDatabase> databaseProvider;

  public RewardViewModel_Factory(Provider<RewardUseCase> rucProvider,
      Provider<ThemeUseCase> tucProvider, Provider<RewardDatabase> databaseProvider) {
    this.rucProvider = rucProvider;
    this.tucProvider = tucProvider;
    this.databaseProvider = databaseProvider;
  }

  public static RewardViewModel_Factory create(Provider<RewardUseCase> rucProvider,
      Provider<ThemeUseCase> tucProvider, Provider<RewardDatabase> databaseProvider) {
    return new RewardViewModel_Factory(rucProvider, tucProvider, databaseProvider);
  }

  @Override
  public RewardViewModel get() {
    // Providers are resolved in constructor-argument order on every call, so each get() yields a
    // new RewardViewModel built from whatever those providers return at that moment.
    return newInstance(rucProvider.get(), tucProvider.get(), databaseProvider.get());
  }

  public static RewardViewModel newInstance(RewardUseCase ruc, ThemeUseCase tuc,
      RewardDatabase database) {
    return new RewardViewModel(ruc, tuc, database);
  }
}
