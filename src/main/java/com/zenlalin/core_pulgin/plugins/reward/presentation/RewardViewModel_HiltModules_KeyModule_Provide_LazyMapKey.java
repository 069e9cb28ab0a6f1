/*
 * Empty marker class carrying Dagger annotations; it declares no fields or methods.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class RewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
}
