/*
 * Pulls the Main and Sent video lists out of a section and logs their sizes, then on the main
 * thread shows them in a new SendReceiverViewPagerFragment with tab type 1 and every item
 * preselected.
 */
package com.example.asd_cleaner.cleaner.data.home

import android.util.Log
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.data.send_receive.SendReceiverViewPagerFragment
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadLargeVideosSection(videoSection: MediaSection.VideoSection?, activity: WhatsAppCleanerActivity) {
    // A null section or an absent key yields a null list; a value that is not an ArrayList makes
    // the cast throw.
    val mainList = videoSection?.folders?.get("Main") as ArrayList<*>?
    val sentList = videoSection?.folders?.get("Sent") as ArrayList<*>?

    val mainSize = mainList?.size
    val sentSize = sentList?.size

    // A null list logs its size as null.
    Log.d("wpdata", "loadLargeVideosSection:as $mainSize $sentSize")
    withContext(Dispatchers.Main){
        applyLargeVideoSection(activity, mainList, sentList)
    }
}


private fun applyLargeVideoSection(activity: WhatsAppCleanerActivity, mainList:  ArrayList<*>?, sentList: ArrayList<*>?) {
    // Overwrites any previous viewPagerFragment reference held by the activity.
    activity.viewPagerFragment = SendReceiverViewPagerFragment.newInstance()
    activity.viewPagerFragment?.setSecondLists(mainList, sentList)
    activity.viewPagerFragment?.setTabType(1)
    activity.viewPagerFragment?.setSelectAll(true)
    activity.viewPagerFragment?.let {
        activity.addFragment(R.id.fragment_content, it)
    }
}
