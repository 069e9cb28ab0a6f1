/*
 * Reads the lock setting and the private storage location in doInBackground, then in onPostExecute
 * splits the chosen favourites into images and videos and hands them to the fragment.
 * doInBackground fills the three fields that onPostExecute reads, so it must run first.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity

import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils

class StartLockFlowTask(
    private val activity: FragmentActivity,
    private val fragment: FavouriteStatusFragment,
    private val items: List<FavouriteStatusFragment.FavouriteItem>,
) : CoroutineThread() {

    private var isLocked: Boolean = false

    private var useRootStorage: Boolean? = null

    private var privateDirPath: String? = null

    override fun doInBackground() {
        isLocked = ThemeUtils.isLockEnabled(activity)
        val useRoot = ThemeUtils.isNewUserOnAndroid11(activity)
        useRootStorage = useRoot
        privateDirPath = (if (useRoot) StorageUtils.getPrivateVideoStorageDirR() else StorageUtils.getPrivateVideoStorageDir(activity)).path


    }

    override fun onPostExecute() {
        // Stops when the fragment's activity is no longer alive, so no conversion or navigation
        // runs against a dead screen.
        if (!ThemeUtils.isActivityAlive(fragment.activity)) return

        val images = ArrayList(items.filterNot { it.isVideo }.map { fragment.toMediaStoreData(it) })
        val videos = ArrayList(items.filter { it.isVideo }.map { fragment.toVideoFileInfo(it) })

        // With the lock enabled the items are moved right away, otherwise the private folder path is handed on
        if (isLocked) {
            fragment.moveToPrivate(images, videos, useRootStorage ?: false)
            return
        }

        // A null path ends the method without opening the screen.
        fragment.openPrivateScreen(images, videos, privateDirPath ?: return)

    }
}
