/*
 * Declares a singleton object that currently has no members.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.dialog

object EarnCoinBottomSheet {

}
