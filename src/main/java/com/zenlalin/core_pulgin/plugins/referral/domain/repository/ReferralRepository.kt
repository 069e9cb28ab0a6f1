package com.zenlalin.core_pulgin.plugins.referral.domain.repository

/**
 * Empty interface that declares no members, so implementers need supply nothing.
 */
interface ReferralRepository {
}
