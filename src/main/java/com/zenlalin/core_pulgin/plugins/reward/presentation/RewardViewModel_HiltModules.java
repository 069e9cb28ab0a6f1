/*
 * Groups two Hilt modules tied to RewardViewModel: an empty BindsModule installed in
 * ViewModelComponent and a KeyModule installed in ActivityRetainedComponent.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = RewardViewModel.class
)
public final class RewardViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Returns the constant true; it takes no inputs and has no side effects.
     */
    public static boolean provide() {
      return true;
    }
  }
}
