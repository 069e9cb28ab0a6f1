/*
 * Two modules installed in ViewModelComponent for ReferralViewModel. KeyModule's provide always
 * returns true, and BindsModule declares no bindings.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ReferralViewModel.class
)
public final class ReferralViewModel_HiltModules {
  @Module
  @InstallIn(
      value = ViewModelComponent.class
  )
  public static final class KeyModule {
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(
      value = ViewModelComponent.class
  )
  public abstract static class BindsModule {
  }
}
