package com.ixrovel.themelibrary.extension

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Opens the history loader screen: the link and title to load, the page it came from, and
 * whether it is an incognito tab.
 */
fun Activity.startActivityForResultWithArgs(
    cls: Class<*>,
    requestCode: Int,
    lUrl: String?,
    lTitle: String?,
    url: String?,
    title: String?,
    incognito: Boolean
) {
    val intent = Intent(this, cls)
    intent.putExtra("lUrl", lUrl)
    intent.putExtra("l_title", lTitle)
    intent.putExtra("url", url)
    intent.putExtra("title", title)
    intent.putExtra("INCOGNITO", incognito)
    startActivityForResult(intent, requestCode)
}

fun Fragment.loadFragment(activity: FragmentActivity, containerId: Int) {
    activity.supportFragmentManager.beginTransaction().replace(containerId, this).commitAllowingStateLoss()
}
