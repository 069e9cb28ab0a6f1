/*
 * Runs Play Core in-app updates through one shared instance that follows the current
 * FragmentActivity. getOrCreate binds an activity and a listener. checkForAppUpdate reads the
 * remote force-update flag and only reports an available update. checkForInstallUpdates and
 * initUpdate start the update themselves through runWorkingUpdate, which registers the
 * install-state listener and starts an immediate flow when remoteEnabled is true, or a flexible
 * flow otherwise. Once the download finishes, the app restarts, the listener prompts, or the
 * restart dialog appears. The host must forward onActivityResult so that a cancelled flow
 * unregisters the listener.
 */
package com.ixrovel.music.inappupdate

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.runOnMainCoroutine
import com.ixrovel.themelibrary.showUpdateRequiredIfAllowed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come from getOrCreate or setInstance. activity is set
 * to null when the bound activity is destroyed, so every method reaches it through ?.
 */
class LazyInAppUpdate private constructor(var activity: FragmentActivity?)
{

    /**
     * Callbacks to the host UI. This class discards the Boolean that onUpdatePrompt returns.
     */
    interface UpdatePreferenceListener
    {
        fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo?)
        fun onUpdatePrompt():Boolean
        // The default is a no-op. It is called on PENDING only when remoteEnabled is false,
        // meaning a flexible flow.
        fun onDownloadStarted() {}
    }

    /**
     * Each check replaces this manager. The start methods and completeUpdate use whichever manager
     * is current.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * The listener built by the latest check. It is registered only when runWorkingUpdate runs.
     */
    private var installStateListener: InstallStateUpdatedListener? = null
    /**
     * This field and the next hold the pair that was actually registered, so unregistering removes
     * exactly that pair even after appUpdateManager has been replaced.
     */
    private var registeredManager: AppUpdateManager? = null
    private var registeredListener: InstallStateUpdatedListener? = null
    /**
     * Set only in checkForAppUpdate and false until then. It chooses immediate over flexible and
     * restart over prompt.
     */
    private var remoteEnabled:Boolean = false
    /**
     * Set to null by the destroy observer in getOrCreate, so callers always reach it through ?.
     */
    var preferenceListener:UpdatePreferenceListener? = null

    /**
     * The host activity must call this. Request codes other than 827 and 828 are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        Log.d("updata", "onActivityResult:iaup $requestCode")

        when (requestCode) {
            // flexible update request
            827 -> {
                // A cancelled flexible flow gets no download callbacks, so the pair is released
                // here. RESULT_OK keeps it registered so progress keeps arriving.
                if (resultCode != Activity.RESULT_OK) {
                    unregisterInstallStateListener()
                }
            }
            // immediate update request
            828 -> {
                // When an immediate flow is refused, the required-update screen is shown and its
                // callback restarts the whole check through initUpdate. The unregister call below
                // runs now, while the retry later registers its own pair through runWorkingUpdate.
                if (resultCode != Activity.RESULT_OK) {
                    activity?.let {
                        it.showUpdateRequiredIfAllowed {
                            CoroutineScope(Dispatchers.IO).launch {
                                initUpdate()
                            }
                        }
                    }
                    unregisterInstallStateListener()
                }
            }
        }
    }

    /**
     * The last status seen, shared by the listeners built in checkForAppUpdate and initUpdate so
     * that a repeated status is dropped. -1 means no status yet. It is not reset when a new check
     * starts.
     */
    private var installStatus: Int = -1

    /**
     * The AppUpdateInfo query is asynchronous, and two success listeners each handle one
     * availability case. This method never starts a flow itself. It only notifies
     * onUpdateAvailable and leaves it to the caller to go on, for example through applyUpdate.
     */
    fun checkForAppUpdate()
    {
        activity?.let { activity ->
            remoteEnabled = RemotConfigUtils.isForceUpdateEnabled(activity)
            Log.d("update_tag", "checkForAppUpdate:000 $remoteEnabled")

            // Each check replaces the manager. unregisterInstallStateListener acts on the
            // manager and listener that runWorkingUpdate registered.
            appUpdateManager = AppUpdateManagerFactory.create(activity)
            Log.d("update_tag", "checkForAppUpdate:001 $appUpdateManager")
            val info:Task<AppUpdateInfo>? = appUpdateManager?.appUpdateInfo
            Log.d("update_tag", "checkForAppUpdate:001 $info")

            // PENDING reports the download start in flexible mode. DOWNLOADED, on the main thread,
            // unregisters the pair and then either restarts the app (immediate mode) or asks the
            // listener to prompt.
            installStateListener = InstallStateUpdatedListener { state: InstallState ->

                Log.d("update_tag", "InstallStateUpdatedListener check ${state.installStatus()} $remoteEnabled")
                val status = state.installStatus()
                if (installStatus!=status) {
                    installStatus = status
                    when (status) {
                        InstallStatus.PENDING -> {
                            Log.d("update_tag", "InstallStateUpdatedListener: startDownloading: ")
                            if (!remoteEnabled)preferenceListener?.onDownloadStarted()
                        }
                        InstallStatus.DOWNLOADED -> {
                            Log.d("update_tag", "$preferenceListener checkForAppUpdate:00  $remoteEnabled")
                            runOnMainCoroutine {
                                // Unregistering first stops later status callbacks from reaching
                                // this branch again.
                                unregisterInstallStateListener()
                                if (remoteEnabled){
                                    restartAppWithDelay()
                                }else{
                                    preferenceListener?.onUpdatePrompt()
                                }
                            }
                        }
                    }
                }


            }


            // An update the app started earlier is still in progress. This branch is skipped while
            // ThemeUtils.isNotificationPermissionShown is true, which is the same flag that
            // showCustomDialog sets while its dialog is showing.
            info?.addOnSuccessListener { appUpdateInfo ->
                //DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                {
                    Log.d("update_tag", "checkForAppUpdate: DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS 1 ${ThemeUtils.isNotificationPermissionShown}")
                    if (!ThemeUtils.isNotificationPermissionShown)
                        runOnMainCoroutine {
                            if (remoteEnabled){
                                restartAppWithDelay()
                            }else{
                                preferenceListener?.onUpdatePrompt()
                            }
                        }
                }
            }
            info?.addOnSuccessListener { appUpdateInfo ->
                Log.d("update_tag", "checkForAppUpdate:0909 ")
                //UPDATE_AVAILABLE
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                {
                    Log.d("update_tag", "checkForAppUpdate:01 ")
                    // Both fields are assigned earlier in this call. The listener is only built
                    // here, and it is registered later if runWorkingUpdate runs.
                    if (appUpdateManager != null && installStateListener != null) {
                        preferenceListener?.onUpdateAvailable(appUpdateInfo)
                    }
                }


            }

        }
    }

    /**
     * Same query as checkForAppUpdate, but remoteEnabled is not refreshed, so it keeps its last
     * value. An available update goes straight to applyUpdate.
     */
    fun checkForInstallUpdates()
    {
        activity?.let { activity ->
            Log.d("update_tag", "checkForAppUpdate:000 $remoteEnabled")

            appUpdateManager = AppUpdateManagerFactory.create(activity)
            Log.d("update_tag", "checkForAppUpdate:001 $appUpdateManager")
            val info:Task<AppUpdateInfo>? = appUpdateManager?.appUpdateInfo
            Log.d("update_tag", "checkForAppUpdate:001 $info")

            // Unlike the other listeners, this one does no status de-duplication. In immediate
            // mode, DOWNLOADED only unregisters the pair and triggers no restart here.
            installStateListener = InstallStateUpdatedListener { state: InstallState ->
                Log.d("update_tag", "InstallStateUpdatedListener  ${state.installStatus()}")
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    Log.d("update_tag", "checkForAppUpdate:00  $remoteEnabled")
                    runOnMainCoroutine {
                        unregisterInstallStateListener()
                        if (!remoteEnabled) preferenceListener?.onUpdatePrompt()
                    }
                } else if (state.installStatus() == InstallStatus.PENDING && !remoteEnabled) {
                    preferenceListener?.onDownloadStarted()
                }
            }

            info?.addOnSuccessListener { appUpdateInfo ->
                //DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                {
                    Log.d("update_tag", "checkForAppUpdate: DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS 1 ")
                    // In this path the in-progress case always restarts, whatever the value of
                    // remoteEnabled.
                    if (!ThemeUtils.isNotificationPermissionShown)
                        runOnMainCoroutine {
                            restartAppWithDelay()
                        }
                }
            }
            info?.addOnSuccessListener { appUpdateInfo ->
                Log.d("update_tag", "checkForAppUpdate:0909 ")
                //UPDATE_AVAILABLE
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                {
                    Log.d("update_tag", "checkForAppUpdate:01 ")
                    if (appUpdateManager != null && installStateListener != null) {
                        applyUpdate(appUpdateInfo)
                    }
                }
            }
        }
    }

  /**
   * The retry path that onActivityResult launches on an IO coroutine after a refused immediate
   * flow. Task success listeners without an executor run on the main thread, so runWorkingUpdate
   * is reached from there.
   */
  private fun initUpdate()
    {
        activity?.let { activity ->
            Log.d("updata", "checkForAppUpdate:000 ")
            appUpdateManager = AppUpdateManagerFactory.create(activity)
            Log.d("update_tag", "checkForAppUpdate:001 ")

            val info: Task<AppUpdateInfo>? = appUpdateManager?.appUpdateInfo

            installStateListener = InstallStateUpdatedListener { state: InstallState ->
                Log.d("update_tag", "InstallStateUpdatedListener  ${state.installStatus()}")
                val status = state.installStatus()
                if (installStatus!=status) {
                    installStatus = status
                    // Here a finished download shows the built-in restart dialog instead of
                    // calling preferenceListener, and only in flexible mode.
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        runOnMainCoroutine {
                            unregisterInstallStateListener()
                            if (!remoteEnabled)showCustomDialog()
                        }
                    }
                }
            }



            info?.addOnSuccessListener { appUpdateInfo ->
                Log.d("update_tag", "InstallStateUpdatedListener  ${appUpdateInfo.updateAvailability()}")
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                {

                    if (appUpdateManager != null && installStateListener != null) {
                        runWorkingUpdate(appUpdateInfo)
                    }
                }
            }
        }

    }

    /**
     * If activity is null, nothing happens. The coroutine belongs to the activity's
     * lifecycleScope, so destroying the activity during the 1000 ms wait cancels the restart.
     */
    private fun restartAppWithDelay() {
        Log.d("update_tag", "restartAppWithDelay: $activity ${activity?.isDestroyed} ${activity?.isFinishing} ")

        activity?.lifecycleScope?.launch(Dispatchers.IO) {

            delay(1000)

            withContext(Dispatchers.Main) {

                Log.d("update_tag", "restartAppWithDelay: $activity ${activity?.isDestroyed} ${activity?.isFinishing} ")

                // The implicit action resolves to whichever activity declares it. The clear-task
                // flags drop the current task so the app starts fresh.
                val i = Intent("com.ixrovel.music.BaseActivity").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }

                // completeUpdate asks Play to install the downloaded update, and it runs before
                // the relaunch intent is started.
                appUpdateManager?.completeUpdate()

                activity?.startActivity(i)
            }
        }
    }

    /**
     * Reached from runWorkingUpdate on an IO thread. The fields are copied into locals so that
     * both are checked and used as the same values. Request code 827 is the one onActivityResult
     * matches for flexible flows.
     */
    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            Log.d("update_tag", "$activity startAppUpdateFlexible: $appUpdateManager")
            val manager = appUpdateManager
            val currentActivity = activity
            if (manager != null && currentActivity != null) {
                manager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, currentActivity, 827)
                Log.d("update_tag", "startAppUpdateFlexible: ")
            }
        } catch (e: IntentSender.SendIntentException) {
            Log.d("update_tag", "startAppUpdateFlexible: $e")
            e.printStackTrace()
            unregisterInstallStateListener()
        } catch (e: Exception) {
            Log.d("update_tag", "startAppUpdateFlexible: $e")
        }
    }

    /**
     * Same shape as startFlexibleUpdate but for an immediate flow under request code 828, so a
     * refusal reaches the retry branch of onActivityResult.
     */
    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            val manager = appUpdateManager
            val currentActivity = activity
            if (manager != null && currentActivity != null) {
                manager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, currentActivity, 828)
            }
        } catch (e: IntentSender.SendIntentException) {
            Log.d("updata", "startAppUpdateImmediate:0 ${e.message}")
            e.printStackTrace()
            unregisterInstallStateListener()
        } catch (e: Exception) {
            Log.d("updata", "startAppUpdateImmediate:1 ${e.message}")
        }
    }

  /**
   * Runs on the activity's lifecycleScope and then posts again to the main looper.
   * ThemeUtils.isNotificationPermissionShown serves as a showing flag: it is set just before show
   * and cleared on dismiss, restart or close, so this path shows at most one dialog at a time.
   * Throwables are swallowed.
   */
  fun showCustomDialog() {


        Log.d("update_tag", "showCustomDialog: $activity")
        activity?.lifecycleScope?.launch(Dispatchers.Main) {

            try {
                if (ThemeUtils.isActivityAlive(activity)) {
                    Handler(Looper.getMainLooper()).post {
                        // Inflate custom layout
                        val dialogView = LayoutInflater.from(activity).inflate(R.layout.restart_dialog, null)

                        // Create dialog
                        val alertDialog = AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                                .setView(dialogView)
                                .setCancelable(true)
                                .create()

                        // Hook up the button in your custom layout
                        val btnRestart = dialogView.findViewById<TextView>(R.id.restartNow)
                        val btnClose = dialogView.findViewById<ImageView>(R.id.closeDialog)

                        alertDialog?.setOnDismissListener {
                            ThemeUtils.isNotificationPermissionShown = false
                        }

                        // Restart asks Play to install the downloaded update and then closes the
                        // dialog.
                        btnRestart?.setOnClickListener {
                            appUpdateManager?.completeUpdate()

                            ThemeUtils.isNotificationPermissionShown = false
                            try {
                                if (ThemeUtils.isActivityAlive(activity)) {
                                    if (alertDialog != null) {
                                        alertDialog.dismiss()
                                    }
                                }
                            } catch (e: Throwable) {

                            }
                        }

                        // Close only dismisses the dialog and leaves the download as it is.
                        btnClose?.setOnClickListener {
                            ThemeUtils.isNotificationPermissionShown = false
                            try {

                                if (ThemeUtils.isActivityAlive(activity)) {
                                    alertDialog?.dismiss()
                                }
                            } catch (e: Throwable) {

                            }
                        }

                        try {
                            if (ThemeUtils.isActivityAlive(activity)) {
                                if (!ThemeUtils.isNotificationPermissionShown) {
                                    ThemeUtils.isNotificationPermissionShown = true
                                    alertDialog.show()
                                }
                            }
                        } catch (e: Throwable) {

                        }
                    }
                }
            }catch (_:Throwable){

            }
        }
    }


  /**
   * Runs on a new IO scope that is not tied to any lifecycle. The previous pair is unregistered
   * first so that at most one pair registered here is active. The !! on installStateListener
   * relies on the caller's non-null check. remoteEnabled picks the flow type.
   */
  fun runWorkingUpdate(appUpdateInfo: AppUpdateInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            unregisterInstallStateListener()
            appUpdateManager?.registerListener(installStateListener!!)
            registeredManager = appUpdateManager
            registeredListener = installStateListener
            if (remoteEnabled) {
                Log.d("updata", "checkForAppUpdate:02 $appUpdateInfo $remoteEnabled")
                startImmediateUpdate(appUpdateInfo)
            } else startFlexibleUpdate(appUpdateInfo)
        }
    }


    /**
     * Can be called repeatedly. After the first call both fields are null and later calls do
     * nothing.
     */
    fun unregisterInstallStateListener()
    {
            Log.d("update_tag", "unregisterInstallStateUpdListener:0 ")
            registeredListener?.let {
                registeredManager?.unregisterListener(it)
            }
            registeredListener = null
            registeredManager = null

    }

    /**
     * runCatching covers only launching the coroutine, since the update work runs later on IO. The
     * dialog flag is cleared so that in-progress and dialog checks may proceed.
     */
    fun applyUpdate(appUpdateInfo: AppUpdateInfo) {
        runCatching {
            runWorkingUpdate(appUpdateInfo)
            ThemeUtils.isNotificationPermissionShown = false
        }
    }


    /**
     * One instance per process, replaced only through setInstance.
     */
    companion object
    {
        private var instance: LazyInAppUpdate? = null

        fun getInstance(): LazyInAppUpdate? {
            return instance
        }

        fun setInstance(instance: LazyInAppUpdate?) {
            this.instance = instance
        }

        // Reuses the instance and rebinds the activity and listener. An observer is added only
        // when the activity differs from the previous one, so repeated calls do not stack
        // observers. On destroy, the binding is cleared only if it still points to that activity.
        // For example, with A bound, a call for B rebinds to B, and A's later destroy leaves B
        // untouched.
        fun getOrCreate(activity: FragmentActivity?,listener: UpdatePreferenceListener?): LazyInAppUpdate
        {
            // The activity that already has the destroy observer below.
            val previous = getInstance()?.activity
            if (getInstance() == null) {
                setInstance(LazyInAppUpdate(activity))
                getInstance()?.preferenceListener = listener
            } else {
                getInstance()?.activity = activity
                getInstance()?.preferenceListener = listener
            }
            if (activity !== previous) activity?.lifecycle?.addObserver(LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_DESTROY && getInstance()?.activity === source) {
                    getInstance()?.activity = null
                    getInstance()?.preferenceListener = null
                }
            })
            // The branch above always leaves an instance set before this line.
            return getInstance()!!
        }
    }

}
