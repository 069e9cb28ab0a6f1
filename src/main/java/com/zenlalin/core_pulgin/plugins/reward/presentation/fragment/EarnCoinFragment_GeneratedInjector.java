/*
 * Hilt entry point in the fragment component; its one method lets that component fill the injected
 * members of an EarnCoinFragment.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EarnCoinFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EarnCoinFragment_GeneratedInjector {
  void injectEarnCoinFragment(EarnCoinFragment earnCoinFragment);
}
