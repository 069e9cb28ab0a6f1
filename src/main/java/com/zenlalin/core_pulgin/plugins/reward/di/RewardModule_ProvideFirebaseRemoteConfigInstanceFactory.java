/*
 * Exposes the FirebaseRemoteConfig that RewardModule provides as a Dagger Factory: both get() and
 * the static provideFirebaseRemoteConfig() reach RewardModule.INSTANCE.provideRemoteConfig(), so
 * each call asks the module again.
 */
package com.zenlalin.core_pulgin.plugins.reward.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RewardModule_ProvideFirebaseRemoteConfigInstanceFactory implements Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideFirebaseRemoteConfig();
  }

  public static FirebaseRemoteConfig provideFirebaseRemoteConfig() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // config.
    return Preconditions.checkNotNullFromProvides(RewardModule.INSTANCE.provideRemoteConfig());
  }

  private static final class InstanceHolder {
    static final RewardModule_ProvideFirebaseRemoteConfigInstanceFactory INSTANCE = new RewardModule_ProvideFirebaseRemoteConfigInstanceFactory();
  }
}
