/*
 * Replaces the activity's sentFragment with one given an OldVoicePlayerRef, which forwards to
 * initilizePlayer, then loads the voice list under the filter, sets mode 2 and adds it to
 * fragment_content.
 */
package com.example.asd_cleaner.cleaner.data.home

import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.send_receive.SendReceiveFragment
import java.util.ArrayList

internal fun loadOldVoiceFragments(
    activity: WhatsAppCleanerActivity,
    voiceList: ArrayList<*>,
    filterType: Int
) {
    activity.sentFragment = SendReceiveFragment.newInstance(
        1, OldVoicePlayerRef(activity), true)

    activity.sentFragment?.setSentItems(voiceList, filterType)
    activity.sentFragment?.setMode(2)
    activity.sentFragment?.let {
        activity.addFragment(R.id.fragment_content, it)
    }
}
