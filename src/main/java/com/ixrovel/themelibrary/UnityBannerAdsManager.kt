/*
 * Empty singleton with no members, so it holds no banner state.
 */
package com.ixrovel.themelibrary

object UnityBannerAdsManager
