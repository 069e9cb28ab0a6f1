/*
 * LazyInAppUpdate is created with this activity as its listener before the Play query runs, so its
 * onUpdateAvailable and onUpdatePrompt calls come back here, and the update is applied through
 * that same helper. Both endings finish the activity: the no-update path with RESULT_OK, and the
 * update path in onActivityResult with whatever code the flow returned.
 */
package com.ixrovel.music

import android.os.Bundle
import android.widget.Toast
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.ixrovel.music.inappupdate.LazyInAppUpdate
import com.ixrovel.music.videoplayer.databinding.ActivityInAppUpdateIllusionBinding
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Asks the Play store whether a newer version exists. An available update is started through
 * LazyInAppUpdate; otherwise the user is told the app is up to date and the screen closes. The
 * caller gets its result under its own request code either way.
 */
class InAppUpdateIllusionActivity : BaseActivityParent(), LazyInAppUpdate.UpdatePreferenceListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityInAppUpdateIllusionBinding.inflate(layoutInflater).root)
        val update = LazyInAppUpdate.getOrCreate(this, this)
        // A failed query is handled like having no update, so the user still gets the up-to-date
        // message.
        AppUpdateManagerFactory.create(this).appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    update.checkForInstallUpdates()
                } else {
                    finishUpToDate()
                }
            }
            .addOnFailureListener { finishUpToDate() }
    }

    private fun finishUpToDate() {
        // The answer arrives asynchronously, so the toast and result are skipped once ThemeUtils
        // reports the activity gone.
        if (!ThemeUtils.isActivityAlive(this)) return
        Toast.makeText(this, com.ixrovel.themelibrary.R.string.app_up_to_date, Toast.LENGTH_SHORT).show()
        setResult(RESULT_OK)
        finish()
    }

    override fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo?) {
        // A null info starts nothing.
        appUpdateInfo?.let { LazyInAppUpdate.getOrCreate(this, this).applyUpdate(it) }
    }

    override fun onUpdatePrompt(): Boolean {
        LazyInAppUpdate.getInstance()?.showCustomDialog()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LazyInAppUpdate.getInstance()?.onActivityResult(requestCode, resultCode)
        setResult(resultCode)
        finish()
    }
}
