/*
 * Declares an empty singleton object with no state or behavior.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

object FriendsInvitedBottomSheet {
}
