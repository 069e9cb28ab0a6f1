/*
 * Turns on the cross-promo fallback in the visited-pages adapter after an ad fails, and does
 * nothing while that adapter is null.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

internal suspend fun activateCrossPromoAfterAdFailure(fragment: NewHomePageFragment) {
    fragment.visitedPagesAdapter?.activateCrossPromoOnFailure()
}
