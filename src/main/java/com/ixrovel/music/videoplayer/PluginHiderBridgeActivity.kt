/*
 * Gatekeeper that must pass before the hider screen opens: first storage permission, then a saved
 * tree URI under "HIDER_URI" wherever ThemeUtils says folder access is required. Without
 * permission it shows a toast and finishes. Without a saved URI it shows AllowFolderBottomSheet
 * and finishes when the sheet closes. Once both hold, launchHiderScreen copies the hider type,
 * reward coins and media type into an intent for PrivateVideoActivity. onActivityResult accepts a
 * returned folder URI, persists the grant, saves it and launches the hider screen.
 */
package com.ixrovel.music.videoplayer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.music.fragment.TabFragment
import com.ixrovel.music.videoplayer.hider.HiderFragment
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import es.dmoral.toasty.Toasty

class PluginHiderBridgeActivity : BaseActivityParent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkHiderAccess()
    }

    private fun checkHiderAccess() {
        if (!ThemeUtils.isPermissionGranted(this)) {
            Toasty.success(
                this,
                getString(com.ixrovel.themelibrary.R.string.permission_required),
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }

        // A null value means no folder tree has been granted and stored yet.
        val hiderUri = AppThemePrefrences.getStringPreference(this, "HIDER_URI", null)
        if (ThemeUtils.isFolderAccessRequired(this) && hiderUri == null) {
            AllowFolderBottomSheet.showSheet(
                this@PluginHiderBridgeActivity,
                true,
                false,
                null
            )
            // Closing the sheet finishes this activity through finishFromSheet.
            AllowFolderBottomSheet.setOnCloseListener {
                finishFromSheet()
            }
        } else {
            launchHiderScreen()
        }
    }

    private fun finishFromSheet() {
        finish()
    }

    private fun launchHiderScreen() {
        val activityIntent = intent

        // Defaults to "" so that the comparison below sees an empty string rather than null when
        // the extra is missing.
        val hideType = activityIntent.getStringExtra(RewardUtils.getHiderTypeKey()) ?: ""
        val rewardCoins = intent.getLongExtra("RewardCoins", 0L)

        val mediaType = intent.getIntExtra("MEDIA_TYPE", 0)
        intent.getStringExtra("HIDE_TYPE")



        // From here on, the local intent shadows Activity.intent; the extras above were read from
        // the incoming one.
        val intent = Intent(this, PrivateVideoActivity::class.java).apply {
            putExtra(RewardUtils.getHiderTypeKey(), hideType)
            putExtra("RewardCoins", rewardCoins)
            putExtra("Path", Environment.getExternalStorageDirectory().absolutePath)
            putExtra("IsFetchAllVideos", true)
            putExtra("MEDIA_TYPE", mediaType)
            // HiderFragment.hiderType is a shared static: 1 for "IMAGE_FILE_HIDER" and 0 for every
            // other value, including "".
            if(!TextUtils.isEmpty(hideType) && hideType == "IMAGE_FILE_HIDER")
                HiderFragment.hiderType = 1
            else
                HiderFragment.hiderType = 0
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
        }

        startActivityForResult(intent, 2001)
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("KPPluginHiderBridge", "onActivityResult")

        // All of these must hold: an OK result, a data Uri, scoped storage, and a folder Uri that
        // ThemeUtils.isValidFolderUri accepts. Otherwise onFolderAccessDenied is called.
        if (resultCode == Activity.RESULT_OK && data != null && data.data != null && ThemeUtils.isScopedStorage() && ThemeUtils.isValidFolderUri(
                data.data!!,
                this
            )
        ) {
            val treeUri = data.data
            if (treeUri != null && "" != "LOCK" && "" != "LOCK_MULTIPLE") {
                // A TabFragment returned by currentFragment handles the result itself, and the
                // grant is then not stored here.
                val fragment = currentFragment
                if (fragment is TabFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                    return
                }

                // Keeps only the read and write grant bits the returned intent carries. Persisting
                // them keeps the tree accessible across restarts.
                val takeFlags =
                    data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                contentResolver.takePersistableUriPermission(treeUri, takeFlags)
                // Storing the tree URI lets the next checkHiderAccess skip the sheet.
                AppThemePrefrences.setStringPreference(this, "HIDER_URI", treeUri.toString())

                launchHiderScreen()
            }
        } else {
            ThemeUtils.onFolderAccessDenied(this, true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
