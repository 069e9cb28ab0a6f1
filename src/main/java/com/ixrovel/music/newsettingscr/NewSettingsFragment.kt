/*
 * Drives the settings screen: it inflates a view binding, wires each row to a handler that reports
 * to a SettingsListener and logs an analytics event, hides the premium banner for premium users,
 * shows the app version, and asks LazyInAppUpdate to check for an update. The update check answers
 * later through showUpdateButton, which reveals the update row. Restore purchase starts
 * QueryPurchaseAsyTask with this fragment as its listener, so the result comes back through
 * notifyPurchased. The binding lives only between onCreateView and onDestroyView, so callbacks
 * that can arrive later read _binding and return when it is null.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.ixrovel.music.InAppUpdateIllusionActivity
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.dialog.navigateAfterRestore
import com.ixrovel.music.dialog.showRestoreDialog
import com.ixrovel.music.inappupdate.LazyInAppUpdate
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.music.videoplayer.databinding.NewSettingsFragmentBinding
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewSettingsFragment : Fragment(), OnPurchasedNotifyListener, LazyInAppUpdate.UpdatePreferenceListener {
    private var _binding: NewSettingsFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; late callbacks use _binding
     * instead.
     */
    private val binding get() = _binding!!

    /**
     * Set by setSettingsListener or by onAttach when the host implements SettingsListener, and
     * cleared in onDetach; getSettingsListener falls back to the activity or context when it is
     * null.
     */
    private var settingsListener: SettingsListener? = null

    fun setSettingsListener(listener: SettingsListener?) {
        settingsListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves any listener already set in place.
        if (context is SettingsListener) {
            settingsListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NewSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view tree while it
        // stays alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the host so the fragment keeps no reference to a context it is no longer
        // attached to.
        settingsListener = null
    }

    override fun onResume() {
        super.onResume()
        // Rechecks premium status on every resume, so a purchase made on another screen hides the
        // banner on return.
        _binding?.let {
            updatePremiumViewVisibility()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as? View)?.setPadding(0, 0, 0, 0)


        updatePremiumViewVisibility()
        setClickListeners()
        showVersionName()

        // Runs last because the result arrives later through showUpdateButton, which needs the
        // views already bound.
        checkForInAppUpdate()
    }

    // Falls back to the host activity or context when no listener was set explicitly
    private fun getSettingsListener(): SettingsListener? =
        settingsListener ?:
        (activity as? SettingsListener) ?:
        (context as? SettingsListener)

    /**
     * The update row and its button share one handler, as do the premium banner and its button.
     */
    private fun setClickListeners() = with(binding) {

        updateCard.setOnClickListener { onInAppUpdateClicked(it)}
        updateButton.setOnClickListener { onInAppUpdateClicked(it)}

        premiumBanner.btnGoPremium.setOnClickListener {onPremiumBannerClicked(it)}
        premiumBanner.root.setOnClickListener {onPremiumBannerClicked(it)}
        restorePurchaseRow.setOnClickListener {   onRestorePurchaseClicked(it)}
        generalRow.setOnClickListener { onGeneralSettingsClicked(it) }
        downloaderRow.setOnClickListener { onDownloaderClicked(it) }
        notificationRow.setOnClickListener { onNotificationSettingsClicked(it) }
        videoPlayerRow.setOnClickListener { onPlayerSettingsClicked(it) }
        musicPlayerRow.setOnClickListener { onMusicPlayerSettingsClicked(it) }
        vaultSecurityRow.setOnClickListener { onSecuritySettingsClicked(it) }
        helpRow.setOnClickListener { onHelpClicked(it) }
        aboutRow.setOnClickListener { onAboutClicked(it) }
    }


    /**
     * Starts the update flow only while attached to an activity, and always returns false.
     */
    override fun onUpdatePrompt(): Boolean
    {
        activity?.let {
            LazyInAppUpdate.getOrCreate(it,this).checkForInstallUpdates()
        }
        return false
    }

    private fun onInAppUpdateClicked(view: View) {
        val activityLocal = activity ?: return
        if (ThemeUtils.isNetworkAvailable()) {
            val intent = Intent(activityLocal, InAppUpdateIllusionActivity::class.java)
            // The request goes through the activity, so the result is delivered to the activity
            // and not to this fragment.
            activityLocal.startActivityForResult(intent,
                826
            )
        } else {

            ThemeUtils.showNoNetworkMessage(activityLocal)

        }
    }

    /**
     * Returns the package versionName, or an empty string when the lookup throws
     * NameNotFoundException or versionName is null.
     */
    private fun getAppVersionName(ctx: Context): String {
        return try {
            val packageManager = ctx.packageManager
            packageManager.getPackageInfo(
              ctx.packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        } ?: ""
    }

    private fun checkForInAppUpdate() {
        activity?.let {
            LazyInAppUpdate.getOrCreate(it,this).checkForAppUpdate()
        }
    }

    /**
     * The update check can answer after the fragment was removed, so it stops when not added and
     * otherwise switches to the main thread before touching views.
     */
    override fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo?) {
        // check if the fragment is added to an activity
        if (!isAdded) {
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            showUpdateButton()
        }
    }

    private fun updatePremiumViewVisibility() {
        val b = _binding ?: return
        // A premium user hides the banner; anyone else sees it.
        val visibility = if (ThemeUtils.isPremiumUser(context)) View.GONE else View.VISIBLE
        b.premiumBanner.root.visibility = visibility

    }

 

    private fun showUpdateButton() {
        // Checked again because the coroutine runs after showUpdateButton(appUpdateInfo) returned
        // and the fragment may have been removed in between.
        if (!isAdded) return
        
        _binding?.apply {
            updateCard.visibility = View.VISIBLE

            
        }

    }

    private fun showVersionName() = with(binding)
    {
        // Without a context the version text keeps its layout value, and an empty version name
        // leaves it unchanged too.
        val versionTextId = context ?: return@with
        getAppVersionName(versionTextId).takeIf { it.isNotEmpty() }?.let {
            settingsVersionText.text = getString(R.string.settings_version_prefix, it)
        }
    }

    private fun onRestorePurchaseClicked(view: View) {
        val activityLocal = activity ?: return
        try {
            if (ThemeUtils.isNetworkAvailable()) {
                // The task reports back to notifyPurchased because this fragment is passed as its
                // listener.
                QueryPurchaseAsyTask(activityLocal, this)
            } else {

                ThemeUtils.showNoNetworkMessage(activityLocal)

            }
        } catch (e: Exception) {
            // A failure is logged and does not stop the analytics event below, which is sent
            // online, offline or on error.
            logException(Throwable("Error in Query purchases", e))
        }
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Restore_Purchase",
            "Settings_Restore_Purchase",
            "Settings_Restore_Purchase"
        )
    }
  private fun onPremiumBannerClicked(view: View) {
        val activityLocal = activity ?: return
        if (ThemeUtils.isNetworkAvailable()) {
            // Offline, a message is shown instead; either way the click is logged.
            PremiumPackScreenNot.start(activityLocal)
        } else {
            ThemeUtils.showNoNetworkMessage(activityLocal)
        }
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Premium_Banner",
            "Settings_Premium_Banner",
            "Settings_Premium_Banner"
        )
    }
    /**
     * Like the row handlers below, does nothing without an activity, calls one SettingsListener
     * method when a listener exists, and always logs its own analytics event.
     */
    private fun onGeneralSettingsClicked(view: View) {
        val activityLocal = activity ?: return
        getSettingsListener()?.onRefreshed()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_General",
            "Settings_General",
            "Settings_General"
        )
    }

    private fun onDownloaderClicked(view: View) {
        val activityLocal = activity ?: return
        // With no listener found, only the analytics event is sent.
        getSettingsListener()?.onDeleteClicked()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Downloader",
            "Settings_Downloader",
            "Settings_Downloader"
        )
    }

    private fun onNotificationSettingsClicked(view: View) {
        val activityLocal = activity ?: return
        getSettingsListener()?.onThemeChanged()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Notification_Setting",
            "Notification_Setting",
            "Notification_Setting"
        )
    }

    private fun onPlayerSettingsClicked(view: View) {
        val activityLocal = activity ?: return
        getSettingsListener()?.onShareClicked()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Player",
            "Settings_Player",
            "Settings_Player"
        )
    }

    private fun onMusicPlayerSettingsClicked(view: View) {
        val activityLocal = activity ?: return
        getSettingsListener()?.onResetClicked()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Music_Player",
            "Settings_Music_Player",
            "Settings_Music_Player"
        )
    }

    private fun onSecuritySettingsClicked(view: View) {
        val activityLocal = activity ?: return
        getSettingsListener()?.onDismissed()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Security",
            "Settings_Security",
            "Settings_Security"
        )
    }

    private fun onHelpClicked(view: View) {
        val activityLocal = activity ?: return
        getSettingsListener()?.onBackClicked()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_Help",
            "Settings_Help",
            "Settings_Help"
        )
    }

    private fun onAboutClicked(view: View) {
       val activityLocal = activity ?: return
        getSettingsListener()?.onSaveClicked()
        FirebaseAnalyticsUtils.logEventWithParam(
            activityLocal,
            "Settings_About",
            "Settings_About",
            "Settings_About"
        )
    }

    /**
     * Ignored when detached or when the activity is no longer alive; true runs
     * navigateAfterRestore, false shows the restore dialog with a button that opens the premium
     * screen.
     */
    override fun notifyPurchased(notify: Boolean) {
        activity?.let {
            if (ThemeUtils.isActivityAlive(it)) {
                if (notify) {
                    navigateAfterRestore(it)
                } else {
                    showRestoreDialog(
                        activity = it,
                        isSuccess = false,
                        onExplorePremium = { PremiumPackScreenNot.start(it) },
                    )
                }
            }
        }
    }
}
