/*
 * Empty final class marked with DaggerGenerated and IdentifierNameString; it declares no fields or
 * methods.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class ReferralViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
}
