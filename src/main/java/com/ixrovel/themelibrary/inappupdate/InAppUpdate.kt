/*
 * Drives Google Play in-app updates for one activity: it asks the Play update manager for the
 * current update state and reads remote-config values to decide between a forced immediate update
 * and an optional flexible one. It then shows a bottom sheet, a restart dialog or a restart to
 * match. checkForAppUpdate must run first, because it creates the manager and the install-state
 * listener and reads forceUpdate, which the later steps all use. The usual path is
 * checkForAppUpdate, scheduleUpdatePrompt, showUpdateBottomSheet, buildUpdateBottomSheet,
 * startUpdate, and finally onInstallStateChanged or onActivityResult when Play reports back. A
 * flag held in ThemeUtils acts as a guard so only one prompt is raised at a time; it is set when a
 * sheet or dialog opens and cleared when it closes.
 */
package com.ixrovel.themelibrary.inappupdate

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.AppUpdateData
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.databinding.InAppUpdateBottomSheetBinding
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.runOnMainCoroutine
import com.ixrovel.themelibrary.showUpdateRequiredIfAllowed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * activity may be null; most entry points check it and then do nothing.
 */
class InAppUpdate(val activity: AppCompatActivity?) {

    /**
     * Created anew by checkForAppUpdate and recheckForAppUpdate and null until one of them runs,
     * so the ?. calls elsewhere skip their work before that.
     */
    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Registered in startUpdate and unregistered once the download finishes or a flow is declined
     * or fails to launch; rebuilt on each check and always calls back into this instance.
     */
    private var installStateListener: InstallStateUpdatedListener? = null

    /**
     * Read from remote config at each check; true selects the immediate flow, a direct restart and
     * a re-prompt on closing the sheet, false selects the flexible flow with a timed prompt.
     */
    private var forceUpdate = false

    fun checkForAppUpdate() {

        if (activity != null) {

            forceUpdate = RemotConfigUtils.isForceUpdateEnabled(activity)

            Log.d(UPDATE_TAG, "checkForAppUpdate:000 $forceUpdate")

            // Creating an instance of app update manager
            appUpdateManager = AppUpdateManagerFactory.create(activity)

            Log.d(UPDATE_TAG, "checkForAppUpdate:001 ")

            // Requesting the current update info
            val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

            // Create a listener to track request state updates.
            installStateListener = InstallStateUpdatedListener { state ->
                onInstallStateChanged(state)
            }

            // Handles a Play result reporting that an update flow started by this app is still in
            // progress; the second listener below handles UPDATE_AVAILABLE on the same result, so
            // at most one of them acts.
            appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                    Log.d(UPDATE_TAG, "checkForAppUpdate: DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS 1 ")

                    if (ThemeUtils.isNotificationPermissionShown) {

                        // A prompt is already open, so no second dialog is raised.
                        return@addOnSuccessListener
                    }

                    runOnMainCoroutine {

                        if (forceUpdate) {
                            restartApp()
                        } else {

                            // Set before showing, so a repeated callback hits the early return
                            // above until the dialog is dismissed.
                            ThemeUtils.isNotificationPermissionShown = true

                            showRestartDialog()
                            showCompleteUpdateSnackBar()
                        }
                    }

                }
            }

            // Schedule the update prompt when an update is available.
            appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->

                Log.d(UPDATE_TAG, "checkForAppUpdate:0909 ")

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                    Log.d(UPDATE_TAG, "checkForAppUpdate:01 ")

                    if (appUpdateManager != null && installStateListener != null) {

                        scheduleUpdatePrompt(appUpdateInfo)
                    }
                }

            }
        }

    }

    /**
     * Only the DOWNLOADED status matters, which the flexible flow reports once the background
     * download ends. The listener is removed first, so later status changes cannot run the restart
     * path a second time.
     */
    private fun onInstallStateChanged(installState: InstallState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d(UPDATE_TAG, "checkForAppUpdate:00  " + forceUpdate)

            unregisterInstallStateListener()

            runOnMainCoroutine {

                onDownloadedUpdate()

            }
        }
    }

    /**
     * Force mode installs and restarts right away; otherwise the user decides through the restart
     * dialog.
     */
    private fun onDownloadedUpdate() {
        if (forceUpdate) {
            restartApp()
        } else {

            showRestartDialog()
            showCompleteUpdateSnackBar()
        }

    }

    /**
     * Force mode skips both the flag and the interval and goes straight to the sheet. Otherwise
     * the sheet appears only when no prompt is open and the configured number of hours has passed
     * since APP_UPDATE_TIME.
     */
    private fun scheduleUpdatePrompt(appUpdateInfo: AppUpdateInfo) {

        try {

            if (activity != null) {

                if (forceUpdate) {

                    showUpdateBottomSheet(appUpdateInfo)

                    return
                }

                if (!ThemeUtils.isNotificationPermissionShown) {

                    // Remote config and preferences are read off the main thread;
                    // showUpdateBottomSheet switches back to Main itself before touching the UI.
                    CoroutineScope(Dispatchers.IO).launch {

                        val json = RemotConfigUtils.getUpdateTimeHours(activity)

                        val appUpdateTime = AppThemePrefrences.readLongOrDefault(
                            activity, "APP_UPDATE_TIME", 0L
                        )

                        // On the first run the current time is stored as the baseline, but the
                        // local appUpdateTime stays 0. The check below therefore sees a huge
                        // elapsed time and shows the sheet at once for any positive interval.
                        if (appUpdateTime == 0L) {

                            Log.d(UPDATE_TAG, "appUpdateTime:151 ")

                            AppThemePrefrences.saveLong(
                                activity, "APP_UPDATE_TIME", System.currentTimeMillis()
                            )

                        }

                        // The configured interval is in hours
                        if (json > 0 && System.currentTimeMillis() - appUpdateTime >= json * 60 * 60 * 1000) {

                            // Example: an interval of 24 gives a threshold of 24*60*60*1000 =
                            // 86,400,000 ms, so a sheet last recorded 25 hours (90,000,000 ms) ago
                            // passes. An interval of 0 or less never shows the sheet from here.
                            showUpdateBottomSheet(appUpdateInfo)

                        }

                    }

                }
            }

        } catch (_: Exception) {

        }

    }

    /**
     * Fetches the sheet text on IO, compares the remote version with the installed version code on
     * Main, and shows the sheet only when the remote version is higher and no other prompt is
     * open. Example: a remote app_version of 42 against an installed 41 gives 42 > 41.0, so the
     * sheet is posted; 41 or lower shows nothing.
     */
    fun showUpdateBottomSheet(appUpdateInfo: AppUpdateInfo) {

        if (activity != null) {

            CoroutineScope(Dispatchers.IO).launch {

                val json = RemotConfigUtils.getUpdateSheetData(activity)
                val currentAppVersion = findCurrent(activity)

                Log.d(UPDATE_TAG, "updateBottomSheet:json " + activity + " " + currentAppVersion + " " + json)

                withContext(Dispatchers.Main) {

                    if (json?.app_version != null) {

                        Log.d(
                            UPDATE_TAG,
                            "updateBottomSheetTest:0 " + (json.app_version ?: (0L)) + " " + currentAppVersion
                        )

                        // If the installed version cannot be read, findCurrent yields 0.0, so any
                        // positive remote version passes.
                        if ((json.app_version ?: (0L)) > currentAppVersion && !ThemeUtils.isNotificationPermissionShown) {

                            // Only flexible mode records the time of showing, which restarts the
                            // interval that scheduleUpdatePrompt measures; force mode re-prompts
                            // without a timer.
                            if (!forceUpdate)
                                AppThemePrefrences.saveLong(
                                    activity, "APP_UPDATE_TIME", System.currentTimeMillis()
                                )

                            postUpdateBottomSheet(appUpdateInfo, json)

                            // postUpdateBottomSheet defers the build to a later main-loop message,
                            // so this flag is already true when the sheet appears.
                            ThemeUtils.isNotificationPermissionShown = true

                        }

                    }
                }
            }
        }
    }

    fun showCompleteUpdateSnackBar() {

        Log.d(UPDATE_TAG, "popupSnackBarForCompleteUpdateAndUnregister:4 ")

    }

    /**
     * Completes the pending update and starts the activity for this action string with the
     * NEW_TASK, CLEAR_TOP and CLEAR_TASK flags, used in force mode once an update is downloaded or
     * in progress.
     */
    private fun restartApp() {

        if (activity != null) {

            val mStartActivity = Intent("com.ixrovel.music.BaseActivity")
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            appUpdateManager?.completeUpdate()

            activity.startActivity(mStartActivity)
        }

    }

    /**
     * Runs in the activity's lifecycle scope, so the coroutine is cancelled when the activity is
     * destroyed. It then posts the dialog build as a separate main-loop message, and any error
     * while checking or posting is swallowed.
     */
    private fun showRestartDialog() {

        activity?.lifecycleScope?.launch(Dispatchers.Main) {

            try {
                if (ThemeUtils.isActivityAlive(activity)) {

                    Handler(Looper.getMainLooper()).post {

                        showRestartDialogView()
                    }

                }
            } catch (e: Throwable) {

            }

        }

    }

    /**
     * Builds a cancelable dialog from restart_dialog; each way it can close clears the shared
     * flag, so a later check may prompt again.
     */
    private fun showRestartDialogView() {

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.restart_dialog, null)

        val restartDialog =
            AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme).setView(dialogView)
                .setCancelable(true).create()


        val restartNow = dialogView.findViewById<TextView>(R.id.restartNow)

        val closeDialog = dialogView.findViewById<ImageView>(R.id.closeDialog)

        // completeUpdate asks Play to install the downloaded update and restart the app; the
        // dialog is dismissed only if the activity is still alive.
        restartNow?.setOnClickListener {

            // on below line is to call complete
            // update to update our application
            appUpdateManager?.completeUpdate()


            ThemeUtils.isNotificationPermissionShown = false

            try {

                if (ThemeUtils.isActivityAlive(activity)) {

                    restartDialog?.dismiss()

                }

            } catch (e: Throwable) {

            }

        }

        // Also covers dismissals by back press or outside touch, which bypass both button
        // handlers.
        restartDialog?.setOnDismissListener {

            ThemeUtils.isNotificationPermissionShown = false

        }


        closeDialog?.setOnClickListener {

            ThemeUtils.isNotificationPermissionShown = false


            try {

                if (ThemeUtils.isActivityAlive(activity)) {

                    restartDialog?.dismiss()

                }

            } catch (e: Throwable) {

            }

        }

        // Showing a dialog on a finishing activity can throw, hence the alive check plus the
        // catch.
        try {

            if (ThemeUtils.isActivityAlive(activity)) {

                restartDialog.show()

            }

        } catch (t: Throwable) {

        }


    }

    /**
     * Registers the install-state listener, then launches the immediate flow in force mode or the
     * flexible one otherwise. installStateListener is force-unwrapped, so checkForAppUpdate or
     * recheckForAppUpdate must have run on this instance first.
     */
    fun startUpdate(appUpdateInfo: AppUpdateInfo) {

        CoroutineScope(Dispatchers.IO).launch {

            appUpdateManager?.registerListener(installStateListener!!)

            if (forceUpdate) {

                Log.d(UPDATE_TAG, "checkForAppUpdate:02 $appUpdateInfo $forceUpdate")

                startImmediateUpdate(appUpdateInfo)
            } else {

                startFlexibleUpdate(appUpdateInfo)
            }

        }

    }

    /**
     * Reads the installed version code as a Double for comparison with the remote app_version. It
     * uses the 64-bit longVersionCode from API 28 (P) onward and the int versionCode below that,
     * and returns 0.0 when the package lookup fails.
     */
    private fun findCurrent(activity: AppCompatActivity): Double {
        var appCurrentVersion: Long
        try {
            val pinfo =
                activity.packageManager.getPackageInfo(activity.packageName, 0)
            appCurrentVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pinfo.longVersionCode
            } else {
                pinfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(UPDATE_TAG, "findCurrentVersion: Error -> " + e.message)
            return 0.0
        }
        return appCurrentVersion.toDouble()
    }

    /**
     * Play downloads in the background while the app stays usable. Completion arrives through the
     * registered listener, and the user's choice arrives in onActivityResult with
     * RC_APP_UPDATE_FLEXI. If the flow cannot be launched the listener is removed; other errors
     * are ignored.
     */
    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {

        try {

            if (appUpdateManager != null && activity != null) {

                appUpdateManager!!.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    RC_APP_UPDATE_FLEXI
                )

            }

        } catch (e: IntentSender.SendIntentException) {

            e.printStackTrace()

            unregisterInstallStateListener()

        } catch (e: Exception) {

        }


    }

    /**
     * Play shows a full-screen update that blocks the app; a declined or failed result comes back
     * to onActivityResult with RC_APP_UPDATE_IMMEDIATE.
     */
    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {

        try {

            if (appUpdateManager != null && activity != null) {

                appUpdateManager!!.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    RC_APP_UPDATE_IMMEDIATE
                )

            }

        } catch (e: IntentSender.SendIntentException) {

            Log.d(UPDATE_TAG, "startAppUpdateImmediate:0 " + e.message)
            e.printStackTrace()

            unregisterInstallStateListener()

        } catch (e: Exception) {

            Log.d(UPDATE_TAG, "startAppUpdateImmediate:1 " + e.message)

        }


    }

    /**
     * Called from several paths; does nothing while either the listener or the manager is still
     * null.
     */
    private fun unregisterInstallStateListener() {

        Log.d(UPDATE_TAG, "unregisterInstallStateUpdListener:0 ")

        if (installStateListener != null && appUpdateManager != null) appUpdateManager!!.unregisterListener(
            installStateListener!!
        )


    }

    /**
     * Repeats the setup of checkForAppUpdate, but when an update is available it starts the flow
     * directly through startUpdate, with no sheet and no interval check. It is reached only from a
     * declined immediate update and from closing a sheet in force mode.
     */
    private fun recheckForAppUpdate() {

        if (activity != null) {

            Log.d(UPDATE_TAG, "checkForAppUpdate:000 ")

            forceUpdate = RemotConfigUtils.isForceUpdateEnabled(activity)

            // Creating an instance of app update manager
            appUpdateManager = AppUpdateManagerFactory.create(activity)

            Log.d(UPDATE_TAG, "checkForAppUpdate:001 ")

            // Requesting the current update info
            val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

            // Create a listener to track request state updates.
            installStateListener = InstallStateUpdatedListener { state ->
                onInstallStateChanged(state)
            }

            appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                    Log.d(UPDATE_TAG, "checkForAppUpdate:01 ")

                    if (appUpdateManager != null && installStateListener != null) {

                        startUpdate(appUpdateInfo)

                    }
                }
            }
        }

    }

    /**
     * Receives the request and result codes of the flows started through startUpdateFlowForResult.
     * A declined flexible update only drops the listener. A declined immediate update shows the
     * required-update prompt, whose callback runs recheckForAppUpdate to start the flow again.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {

        Log.d(UPDATE_TAG, "onActivityResult:iaup $requestCode")

        if (requestCode == RC_APP_UPDATE_FLEXI) {

            // Any code other than RESULT_OK, such as RESULT_CANCELED when the user declines, stops
            // listening, since no download will follow.
            if (resultCode != Activity.RESULT_OK) {

                unregisterInstallStateListener()
            }

        } else if (requestCode == RC_APP_UPDATE_IMMEDIATE && resultCode != Activity.RESULT_OK) {

            if (activity != null) {

                activity.showUpdateRequiredIfAllowed {

                    CoroutineScope(Dispatchers.IO).launch {

                        recheckForAppUpdate()
                    }
                }
            }

            unregisterInstallStateListener()
        }

    }

    /**
     * Posting defers the build to the next main-loop message, after the caller's own flag update
     * has run.
     */
    private fun postUpdateBottomSheet(appUpdateInfo: AppUpdateInfo, appUpdateData: AppUpdateData) {

        if (activity != null && ThemeUtils.isActivityAlive(activity)) {

            try {

                Handler(Looper.getMainLooper()).post {

                    buildUpdateBottomSheet(appUpdateData, appUpdateInfo)

                }

            } catch (e: Throwable) {

            }

        }

    }


    /**
     * Takes the AppUpdateInfo so the upgrade button can start the real Play flow. The dialog is
     * shown before its texts are filled, which works because the bound views update in place.
     */
    private fun buildUpdateBottomSheet(appUpdateData: AppUpdateData, appUpdateInfo: AppUpdateInfo) {

        if (ThemeUtils.isActivityAlive(activity)) {

            val binding: InAppUpdateBottomSheetBinding =
                InAppUpdateBottomSheetBinding.inflate(LayoutInflater.from(activity))

            val mBottomSheetDialog: BottomSheetDialog? = activity?.let {
                BottomSheetDialog(
                    it,
                    R.style.TransparentBottomSheetDialog
                )
            }

            mBottomSheetDialog?.setContentView(binding.root)

            try {

                mBottomSheetDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

                mBottomSheetDialog?.show()

            } catch (t: Throwable) {

            }



            binding.newVersionTxt.setText(appUpdateData.app_version_name)
            binding.text1.setText(appUpdateData.main_heading)
            binding.text2.setText(appUpdateData.sub_heading)
            binding.text3.setText(appUpdateData.sub_head1)
            binding.text4.setText(appUpdateData.sub_head2)
            binding.text5.setText(appUpdateData.sub_head3)
            binding.text6.setText(appUpdateData.sub_head4)


            // Rows for empty or missing sub-headings are hidden; for example, with only sub_head1
            // and sub_head2 set, llText5 and llText6 disappear.
            if (appUpdateData.sub_head1.isNullOrEmpty()) binding.llText3.setVisibility(View.GONE)
            if (appUpdateData.sub_head2.isNullOrEmpty()) binding.llText4.setVisibility(View.GONE)
            if (appUpdateData.sub_head3.isNullOrEmpty()) binding.llText5.setVisibility(View.GONE)
            if (appUpdateData.sub_head4.isNullOrEmpty()) binding.llText6.setVisibility(View.GONE)


            // Dismisses first, then starts the update and clears the flag; any error is swallowed,
            // so a failed start leaves the app running.
            binding.upgradeNow.setOnClickListener(View.OnClickListener { view: View? ->


                try {

                    if (ThemeUtils.isActivityAlive(activity)) {

                        mBottomSheetDialog?.dismiss()

                    }

                    startUpdate(appUpdateInfo)

                    ThemeUtils.isNotificationPermissionShown = false

                } catch (_: Throwable) {

                }


            })

            // In force mode, closing the sheet brings up the required-update prompt, and its
            // callback re-runs the check, which starts the update directly.
            binding.crossSheet.setOnClickListener(View.OnClickListener { view: View? ->

                if (forceUpdate) {

                    if (activity != null) {

                        activity.showUpdateRequiredIfAllowed {

                            CoroutineScope(Dispatchers.IO).launch {

                                recheckForAppUpdate()
                            }
                        }
                    }
                }

                ThemeUtils.isNotificationPermissionShown = false

                try {

                    if (ThemeUtils.isActivityAlive(activity)) {

                        mBottomSheetDialog?.dismiss()

                    }

                } catch (e: Throwable) {

                }


            })

            // Cancels by back press or outside touch follow the same force-mode path as the close
            // button.
            mBottomSheetDialog?.setOnCancelListener { dialogInterface: DialogInterface? ->

                if (forceUpdate) {

                    if (activity != null) {

                        activity.showUpdateRequiredIfAllowed {

                            CoroutineScope(Dispatchers.IO).launch {

                                recheckForAppUpdate()
                            }
                        }
                    }
                }

                ThemeUtils.isNotificationPermissionShown = false

                try {

                    if (ThemeUtils.isActivityAlive(activity)) {

                        mBottomSheetDialog.dismiss()


                    }

                } catch (e: Throwable) {

                }

            }


        }
    }

    /**
     * Shows the informational variant of the sheet when the remote version is higher than the
     * installed one. Unlike the overload, it needs no AppUpdateInfo, does not read or set the
     * shared flag, and does not record APP_UPDATE_TIME.
     */
    fun showUpdateBottomSheet() {

        if (activity != null) {

            CoroutineScope(Dispatchers.IO).launch {


                val json = RemotConfigUtils.getUpdateSheetData(activity)
                val currentAppVersion = findCurrent(activity)

                Log.d(
                    UPDATE_TAG, "updateBottomSheet:json " + activity + " " + currentAppVersion + " " + json
                )

                withContext(Dispatchers.Main) {

                    if (json?.app_version != null) {

                        Log.d(
                            UPDATE_TAG,
                            "updateBottomSheetTest:0 " + (json.app_version ?: (0L)) + " " + currentAppVersion
                        )

                        if ((json.app_version ?: (0L)) > currentAppVersion) {

                            showSimpleUpdateBottomSheet(json)
                        }

                    }
                }
            }
        }
    }


    /**
     * Fills the same layout as buildUpdateBottomSheet, but here the upgrade button only closes the
     * sheet. The close and cancel paths still re-run recheckForAppUpdate after the required-update
     * prompt in force mode.
     */
    private fun showSimpleUpdateBottomSheet(appUpdateData: AppUpdateData) {

        Log.d(UPDATE_TAG, "updateBottomSheet:ina $activity")

        if (activity != null) {

            val binding: InAppUpdateBottomSheetBinding =
                InAppUpdateBottomSheetBinding.inflate(LayoutInflater.from(activity))

            val mBottomSheetDialog: BottomSheetDialog =
                BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)

            mBottomSheetDialog.setContentView(binding.root)

            mBottomSheetDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            mBottomSheetDialog.show()

            binding.newVersionTxt.setText(appUpdateData.app_version_name)
            binding.text1.setText(appUpdateData.main_heading)
            binding.text2.setText(appUpdateData.sub_heading)
            binding.text3.setText(appUpdateData.sub_head1)
            binding.text4.setText(appUpdateData.sub_head2)
            binding.text5.setText(appUpdateData.sub_head3)
            binding.text6.setText(appUpdateData.sub_head4)

            if (appUpdateData.sub_head1.isNullOrEmpty()) binding.llText3.setVisibility(View.GONE)
            if (appUpdateData.sub_head2.isNullOrEmpty()) binding.llText4.setVisibility(View.GONE)
            if (appUpdateData.sub_head3.isNullOrEmpty()) binding.llText5.setVisibility(View.GONE)
            if (appUpdateData.sub_head4.isNullOrEmpty()) binding.llText6.setVisibility(View.GONE)

            binding.upgradeNow.setOnClickListener { view: View? ->

                mBottomSheetDialog.dismiss()

            }

            binding.crossSheet.setOnClickListener { view: View? ->

                Log.d(UPDATE_TAG, "updateBottomSheetShowTest:0 $forceUpdate")

                if (forceUpdate) {

                    if (activity != null) {

                        activity.showUpdateRequiredIfAllowed {

                            CoroutineScope(Dispatchers.IO).launch {

                                recheckForAppUpdate()
                            }
                        }
                    }
                }

                mBottomSheetDialog.dismiss()

            }

            mBottomSheetDialog.setOnCancelListener { dialogInterface ->

                Log.d(UPDATE_TAG, "updateBottomSheetShowTest:1 $forceUpdate")


                if (forceUpdate) {

                    if (activity != null) {

                        activity.showUpdateRequiredIfAllowed {

                            CoroutineScope(Dispatchers.IO).launch {

                                recheckForAppUpdate()
                            }
                        }
                    }

                }

                mBottomSheetDialog.dismiss()


            }

        }

    }

    /**
     * Runs the check on an IO coroutine; the Play task callback itself is delivered on the main
     * thread by default.
     */
    fun newVersionUpdate() {

        CoroutineScope(Dispatchers.IO).launch {

            if (activity != null) {

                checkNewAppVersionState()
            }
        }
    }

    /**
     * Records IN_APP_UPDATE_TIME, then asks Play whether a flexible download has already finished
     * and, if so, offers the restart dialog. It reuses the manager from checkForAppUpdate, so
     * before that has run nothing is queried, though the time is still saved.
     */
    private fun checkNewAppVersionState() {

        if (activity != null) {

            AppThemePrefrences.saveLong(activity, "IN_APP_UPDATE_TIME", System.currentTimeMillis())

            try {

                appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->

                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {

                        Log.d(UPDATE_TAG, "checkNewAppVersionState: ")

                        showCompleteUpdateSnackBar()
                        showRestartDialog()
                    }

                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                        Log.d(UPDATE_TAG, "Update available")
                    }
                }

            } catch (e: Exception) {

                // Failures are reported through logThrowable with the message wrapped in a new
                // Exception, and are not rethrown.
                logThrowable(Exception("ERROR IN APP UPDATE " + e.message))
            }
        }
    }

    companion object {

        private const val UPDATE_TAG = "updata"

        /**
         * The two request codes must differ so onActivityResult can tell the flexible and
         * immediate flows apart.
         */
        private const val RC_APP_UPDATE_FLEXI = 824

        private const val RC_APP_UPDATE_IMMEDIATE = 825
    }

}
