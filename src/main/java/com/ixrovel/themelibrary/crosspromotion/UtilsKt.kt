/*
 * Helpers for the cross-promotion home ad. bindHomeAd fills a HomeAdHolder from one
 * AppDataResponse.AppInfoData and chooses between showing a banner image and showing an install
 * button. It wires the card, button and banner clicks to openAppLink, which opens the app URL and
 * logs an analytics event. removeExcludedApps drops two fixed package names from a
 * HotAppDataResponse list in place. subscribeToTopic subscribes to a Firebase Messaging topic on a
 * background thread.
 */
@file:JvmName("UtilsKt")

package com.ixrovel.themelibrary.crosspromotion

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessaging
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse

/**
 * Edits the given list in place and returns the same reference; a null list comes back as null,
 * and any exception is swallowed, so the list is returned as far as the edits got.
 */
fun removeExcludedApps(list: ArrayList<HotAppDataResponse.AppInfoData>?): ArrayList<HotAppDataResponse.AppInfoData>? {
    try {
        if (list != null) {
            for (appInfoData in list) {
                if (appInfoData.packageName == "games.find.diff.gamma") {
                    list.remove(appInfoData)
                    // Breaking straight after the removal stops the for-each loop from iterating
                    // on over a list it has just changed; only the first match for each package is
                    // removed.
                    break
                }
            }
            for (appInfoData in list) {
                if (appInfoData.packageName == "com.ixrovel.music.videoplayer") {
                    list.remove(appInfoData)
                    break
                }
            }
        }
    } catch (e: Exception) {

    }
    return list
}

/**
 * The analytics event is logged only after startActivity returns, so a failed launch skips the log
 * and is swallowed by the catch.
 */
private fun openAppLink(mContext: Activity, appInfoData: AppDataResponse.AppInfoData) {
    try {
        if (ThemeUtils.canOpenExternalLinks()) {
            val playIntent = android.content.Intent(
                android.content.Intent.ACTION_VIEW, Uri.parse(appInfoData.appUrl)
            )
            mContext.startActivity(playIntent)
            FirebaseAnalyticsUtils.logSelectItemEvent(mContext, appInfoData.appName, "HOME_AD_CLICK")
        } else {
            ThemeUtils.showExternalLinkUnavailable(mContext)
        }
    } catch (e: Exception) {

    }
}

fun bindHomeAd(
    mContext: Activity?,
    appInfoData: AppDataResponse.AppInfoData?,
    homeAdHolder: HomeAdHolder,
    isBanner: Boolean
) {
    if (ThemeUtils.isActivityRunning(mContext)) {
        if (appInfoData != null) {
            val bannerUrl = appInfoData.appBannerUrl
            // The banner is used only when the URL is non-null and non-empty, banner mode is on
            // and the holder has a banner view; otherwise the install button takes its place.
            if (bannerUrl != null && !TextUtils.isEmpty(bannerUrl) && isBanner && homeAdHolder.bannerImage != null) {
                Glide.with(mContext!!).load(bannerUrl).thumbnail(0.1f)
                    .into(homeAdHolder.bannerImage!!)
                homeAdHolder.bannerImage?.setVisibility(View.VISIBLE)
                homeAdHolder.installButton.setVisibility(View.GONE)
            } else {
                homeAdHolder.bannerImage?.setVisibility(View.GONE)
                homeAdHolder.installButton.setVisibility(View.VISIBLE)
            }

            Glide.with(mContext!!).load(appInfoData.iconUrl)
                .placeholder(R.drawable.ic_app_image_placeholder)
                .thumbnail(0.1f)
                .into(homeAdHolder.iconImage)

            homeAdHolder.appNameView.text = appInfoData.appName

            // The card, install button and banner all open the same app link; the view passed to
            // each handler is not used.
            homeAdHolder.cardView.setOnClickListener {
                onCardClick(mContext, appInfoData, it)
            }

            homeAdHolder.installButton.setOnClickListener {
                onInstallClick(mContext, appInfoData, it)
            }

            homeAdHolder.bannerImage?.setOnClickListener {
                onBannerClick(mContext, appInfoData, it)
            }

            val appDetail = appInfoData.appDetail
            // Detail text is set only when present; otherwise the view keeps whatever text it
            // already had.
            if (appDetail != null && !TextUtils.isEmpty(appDetail)) {
                homeAdHolder.appDetailView.text = appDetail
            }
        }
    }
}

private fun onCardClick(activity: Activity, data: AppDataResponse.AppInfoData, view: View) {
    openAppLink(activity, data)
}

private fun onInstallClick(activity: Activity, data: AppDataResponse.AppInfoData, view: View) {
    openAppLink(activity, data)
}

private fun onBannerClick(activity: Activity, data: AppDataResponse.AppInfoData, view: View) {
    openAppLink(activity, data)
}
fun  subscribeToTopic(topic: String?, activity: FragmentActivity?) {
    // Subscription runs only on API 29 (Android 10) and above; on older versions the call does
    // nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        object : CoroutineThread() {
            override fun doInBackground() {
                try {
                    // Null or empty topics are skipped, and errors from the subscribe call are
                    // swallowed.
                    if (!TextUtils.isEmpty(topic)) {
                        FirebaseMessaging.getInstance().subscribeToTopic(topic!!)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onPostExecute() {
            }
        }.executeForActivityLifeCycle(activity)
    }
}

fun bindCrossPromotionAd(
    mContext: Activity?,
    appInfoData: AppDataResponse.AppInfoData?,
    homeAdHolder: HomeAdHolder,
    isBanner: Boolean
) = bindHomeAd(mContext, appInfoData, homeAdHolder, isBanner)

fun bindHomeAdHolder(
    mContext: Activity?,
    appInfoData: AppDataResponse.AppInfoData?,
    homeAdHolder: HomeAdHolder,
    isBanner: Boolean
) = bindHomeAd(mContext, appInfoData, homeAdHolder, isBanner)

fun initCrossPromotion(topic: String?, activity: FragmentActivity?) = subscribeToTopic(topic, activity)

fun fetchCrossPromotions(topic: String?, activity: FragmentActivity?) = subscribeToTopic(topic, activity)

fun trackCrossPromotionScreen(topic: String?, activity: FragmentActivity?) = subscribeToTopic(topic, activity)

fun showHomeAd(
    mContext: Activity?,
    appInfoData: AppDataResponse.AppInfoData?,
    homeAdHolder: HomeAdHolder,
    isBanner: Boolean
) = bindHomeAd(mContext, appInfoData, homeAdHolder, isBanner)

fun loadHomeAdHolder(
    mContext: Activity?,
    appInfoData: AppDataResponse.AppInfoData?,
    homeAdHolder: HomeAdHolder,
    isBanner: Boolean
) = bindHomeAd(mContext, appInfoData, homeAdHolder, isBanner)

fun setHomeAdData(
    mContext: Activity?,
    appInfoData: AppDataResponse.AppInfoData?,
    homeAdHolder: HomeAdHolder,
    isBanner: Boolean
) = bindHomeAd(mContext, appInfoData, homeAdHolder, isBanner)

fun logCrossPromotionScreen(topic: String?, activity: FragmentActivity?) = subscribeToTopic(topic, activity)
