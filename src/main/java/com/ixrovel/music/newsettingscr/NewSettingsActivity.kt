/*
 * Runs the settings screen: an activity that swaps a section fragment into its content container
 * each time a SettingsListener callback fires, plus a nested preference fragment that binds
 * preference clicks to those callbacks. onCreate either opens the section named by the
 * EXTRA_SETTINGS_SECTION extra or shows the NewSettingsFragment hub, which is kept in
 * currentFragment and wired to this activity as its listener. Each callback replaces the fragment
 * in R.id.content, pushes a named back stack entry and sets the toolbar title. Back presses and
 * state restores work out the title again from whatever fragment sits in R.id.content. For in-app
 * updates, SettingsFragment asks LazyInAppUpdate for updates, shows a hidden update preference,
 * and starts an activity with request code 826; onActivityResult then reattaches LazyInAppUpdate
 * to this activity.
 */
package com.ixrovel.music.newsettingscr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.common_player.CommonPlayerConfig
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.InAppUpdateIllusionActivity
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.dialog.navigateAfterRestore
import com.ixrovel.music.dialog.showRestorePurchaseDialog
import com.ixrovel.music.inappupdate.LazyInAppUpdate
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NotificationSettingActivity
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.asContext
import com.ixrovel.themelibrary.logException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts all settings sections and handles navigation among them. The callback names do not match
 * the sections they open, so check the body of each override rather than its name.
 */
class NewSettingsActivity : BackCompatActivity(), SettingsListener {

    /**
     * Fallback update listener that onActivityResult uses when currentFragment is null.
     */
    private var settingsFragment: SettingsFragment? = null

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException. Every
     * navigation callback writes the section title here.
     */
    lateinit var toolbarTitle: TextView


    /**
     * Starts NotificationSettingActivity as a separate activity instead of swapping a fragment, so
     * the toolbar title and back stack stay as they are. SettingsFragment calls this for the
     * notification preference.
     */
    override fun onThemeChanged() {
        startActivity(Intent(this, NotificationSettingActivity::class.java))
    }

    /**
     * Opens the Help section. The "Help" back stack entry lets a back press bring back the earlier
     * fragment, and onBackPressed then restores the title. commitAllowingStateLoss lets the
     * transaction go through after state has been saved, at the risk of losing it if the activity
     * is recreated.
     */
    override fun onBackClicked() {
        toolbarTitle?.setText(R.string.help)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, SettingFragments.HelpSettingsFragment())
            .addToBackStack("Help")
            .commitAllowingStateLoss()
    }

    /**
     * Opens the music player section with a "Music" back stack entry; onBackPressed keeps this
     * title when the user returns to it.
     */
    override fun onResetClicked() {
        toolbarTitle?.setText(R.string.music_player)
        supportFragmentManager.beginTransaction().replace(
            R.id.content,
            NewMusicPlayerSettingsFragment()
        ).addToBackStack("Music").commitAllowingStateLoss()
    }

    /**
     * Opens the security section with a "Security" back stack entry.
     */
    override fun onDismissed() {
        toolbarTitle?.setText(R.string.security)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, SettingFragments.SecuritySettingsFragment())
            .addToBackStack("Security")
            .commitAllowingStateLoss()
    }

    /**
     * Opens the video player section with a "Player" back stack entry.
     */
    override fun onShareClicked() {
        toolbarTitle?.setText(R.string.video_player)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, NewPlayerSettingsFragment())
            .addToBackStack("Player")
            .commitAllowingStateLoss()
    }

    /**
     * Prefers the standalone downloader activity. If startActivity throws, for example because the
     * activity cannot be resolved, it falls back to the downloader fragment inside this screen.
     */
    override fun onDeleteClicked() {
        try {
            // Open the standalone DownloaderSettingsActivity
            val intent = Intent(this, ralsalix.loremar.lmvideodownloader.DownloaderSettingsActivity::class.java)
            startActivity(intent)
        } catch (ex: Exception) {
            // Fallback to fragment if activity fails
            toolbarTitle?.setText(R.string.downloader_title)
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, SettingFragments.DownloaderSettingsFragment())
                .addToBackStack("Downloader")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Plays a fade animation after finishing, whatever path led to finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }


    /**
     * About goes into R.id.contentOne, not R.id.content, and the title is left unchanged.
     * onBackPressed and the restore logic only look at R.id.content, so they never see this
     * fragment.
     */
    override fun onSaveClicked() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentOne, SettingFragments.AboutSettingsFragment())
            .addToBackStack("About")
            .commitAllowingStateLoss()
    }


    /**
     * Reloads CommonPlayerConfig on the IO dispatcher. The CoroutineScope is created here and is
     * not tied to the activity lifecycle, so the load can run on after onDestroy. Nothing is done
     * when MyApplication has no instance.
     */
    private fun setPlayerConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            if (MyApplication.getInstance() != null)
                CommonPlayerConfig.getConfig(MyApplication.getInstance())
        }
    }

    /**
     * Sends each result to its handler by request code. The log line records every result before
     * the routing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("update_tag", "onActivityResult: $requestCode $resultCode")
        // ThemeUtils handles request 5454 only when the result is RESULT_OK; any other result is
        // ignored.
        if (requestCode == 5454) {
            if (resultCode == Activity.RESULT_OK) {
                ThemeUtils.handleActivityResult(this@NewSettingsActivity)
            }
        } else if (requestCode == 827 || requestCode == 828) {
            // Requests 827 and 828 go to LazyInAppUpdate whatever the result code; nothing happens
            // if it has no instance.
            LazyInAppUpdate.getInstance()?.onActivityResult(requestCode, resultCode)
        } else if (requestCode == 826) {
            if (resultCode == Activity.RESULT_OK) {
                // On success, LazyInAppUpdate is pointed at this activity and at the hub fragment,
                // or at settingsFragment when no hub is tracked, so that later update callbacks
                // reach a live screen.
                LazyInAppUpdate.getOrCreate(this, currentFragment ?: settingsFragment)
            }

        }
    }

    /**
     * super pops the back stack before the lookup, so f is the fragment now showing. If the stack
     * was empty, super finishes the activity; the lookup still runs but changes only the title.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        val f = supportFragmentManager.findFragmentById(R.id.content)

        // Back on the hub: the title is reset and the hub is tracked and relinked again, so that
        // later clicks and update callbacks reach this activity.
        if (f != null && (f is SettingsFragment || f is NewSettingsFragment)) {
            toolbarTitle?.setText(R.string.title_settings)
            if (f is NewSettingsFragment) {
                currentFragment = f
                f.setSettingsListener(this@NewSettingsActivity)
            }
        } else if (f != null && (f is NewMusicPlayerSettingsFragment || f is SettingFragments.MusicPlayerSettingsFragment)) {
            toolbarTitle?.setText(R.string.music_player)
        }

    }


    /**
     * Builds the toolbar, then picks the first fragment on a fresh start, or works out the title
     * and listener again after recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in place before any view is inflated.
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        // use the toolbar as an ActionBar.
        // Find the toolbar view inside the activity layout.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The custom back arrow goes through onBackPressed, so it pops sections and updates the
        // title the same way the system back does.
        var back = findViewById<ImageView>(R.id.img_back)
        this.toolbarTitle = findViewById(R.id.title)
        setSupportActionBar(toolbar)


        back.setOnClickListener {
            onBackPressed()
        }

        // Hides the action bar's own title and home button; the custom title view and back arrow
        // take their place.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(false)
        }

        // Chooses a section to open directly. A null or unknown value falls through to the hub.
        val intentSection: String? = intent?.getStringExtra("EXTRA_SETTINGS_SECTION")
        // Runs only on a fresh start. On recreation the FragmentManager restores fragments itself,
        // and replacing them here would reset the user's position.
        if (savedInstanceState == null) {
            if (intentSection != null) {
                // Each known section is committed without a back stack entry and returns early, so
                // no hub is created. For example, "music" opens NewMusicPlayerSettingsFragment,
                // and one back press then finishes the activity.
                when (intentSection) {
                    "general" -> {
                        toolbarTitle.setText(com.ixrovel.themelibrary.R.string.general_prefs_category)
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.content, NewGeneralSettingsFragment())
                            .commitAllowingStateLoss()
                        FirebaseAnalyticsUtils.logEventWithParam(this,"Settings_General","Settings_General","Settings_General")
                        return
                    }
                    "player" -> {
                        toolbarTitle.setText(com.ixrovel.themelibrary.R.string.video_player)
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.content, NewPlayerSettingsFragment())
                            .commitAllowingStateLoss()
                        FirebaseAnalyticsUtils.logEventWithParam(this,"Settings_Player","Settings_Player","Settings_Player")
                        return
                    }
                    "music" -> {
                        toolbarTitle.setText(com.ixrovel.themelibrary.R.string.music_player)
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.content, NewMusicPlayerSettingsFragment())
                            .commitAllowingStateLoss()
                        FirebaseAnalyticsUtils.logEventWithParam(this,"Settings_Music_Player","Settings_Music_Player","Settings_Music_Player")
                        return
                    }

                    "about" -> {
                        // Hide the app header bar for About
                        findViewById<View?>(R.id.appbar)?.visibility = View.GONE
                        // About uses the separate contentOne container while the app bar is
                        // hidden.
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.contentOne, SettingFragments.AboutSettingsFragment())
                            .commitAllowingStateLoss()
                        FirebaseAnalyticsUtils.logEventWithParam(this,"Settings_About","Settings_About","Settings_About")
                        return
                    }

                    "downloader" -> {
                        toolbarTitle.setText(com.ixrovel.themelibrary.R.string.downloader_title)
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.content, SettingFragments.DownloaderSettingsFragment())
                            .commitAllowingStateLoss()
                        FirebaseAnalyticsUtils.logEventWithParam(this,"Settings_Downloader","Settings_Downloader","Settings_Downloader")
                        return
                    }
                }
            }

            // Default path: the hub fragment becomes the starting screen.
            toolbarTitle.setText(R.string.title_settings)
            // Kept in currentFragment so onDestroy can clear its listener and onActivityResult can
            // make it the update listener.
            currentFragment = NewSettingsFragment()
            currentFragment?.setSettingsListener(this@NewSettingsActivity)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, currentFragment!!)
                .commitAllowingStateLoss()
            FirebaseAnalyticsUtils.logSelectItemEvent(this.asContext(),"Setting_Screen","Setting_Screen")

        } else {
             // The app bar's hidden state is set in code and is not restored with the re-inflated
             // layout, so it is hidden again for About.
             if (intentSection == "about") {
                 findViewById<View?>(R.id.appbar)?.visibility = View.GONE
             }
            // Restore state - ensure currentFragment is set
            val existingFragment = supportFragmentManager.findFragmentById(R.id.content)
            if (existingFragment is NewSettingsFragment) {
                currentFragment = existingFragment
                existingFragment.setSettingsListener(this@NewSettingsActivity)
            }

            // Set title based on the fragment type inside R.id.content
            val fragment = supportFragmentManager.findFragmentById(R.id.content)
            // Works out the title from the restored fragment. Both old and new fragment classes
            // map to the same string; anything else, including an empty container, shows the main
            // settings title.
            when (fragment) {
                is SettingFragments.PlayerSettingsFragment, is NewPlayerSettingsFragment -> toolbarTitle.setText(R.string.video_player)
                is SettingFragments.MusicPlayerSettingsFragment, is NewMusicPlayerSettingsFragment -> toolbarTitle.setText(R.string.music_player)
                is SettingFragments.DownloaderSettingsFragment -> toolbarTitle.setText(R.string.downloader_title)
                is SettingFragments.GeneralSettingsFragment, is NewGeneralSettingsFragment -> toolbarTitle.setText(R.string.general_prefs_category)
                is SettingFragments.SecuritySettingsFragment -> toolbarTitle.setText(R.string.security)
                is SettingFragments.HelpSettingsFragment -> toolbarTitle.setText(R.string.help)
                else -> toolbarTitle.setText(R.string.title_settings)
            }
        }
    }

    /**
     * Clears the hub's listener so it keeps no reference to this destroyed activity, then starts
     * the background config reload.
     */
    override fun onDestroy() {
        // Clear the listener before the activity goes away
        currentFragment?.setSettingsListener(null)
        currentFragment = null
        setPlayerConfig()
        super.onDestroy()
    }

    /**
     * The hub fragment currently linked to this activity, or null when a section was opened
     * directly or after onDestroy.
     */
    private var currentFragment: NewSettingsFragment? = null


    /**
     * Applies the stored theme when it differs from the default or night mode is on, and again
     * when it is a custom theme, so both checks can apply it. Any exception is swallowed and the
     * manifest theme stays.
     */
    private fun applyTheme() {
        try {
            if (!ThemeUtils.isSameTheme(
                    ThemeUtils.DEFAULT_THEME,
                    ThemeUtils.getThemeIndex(this)
                ) || ThemeUtils.isNightMode(this)
            ) {
                ThemeUtils.setActivityTheme(this)
            }

            if (ThemeUtils.isCustomTheme(ThemeUtils.getThemeIndex(this))) {
                ThemeUtils.setActivityTheme(this)
            }
        }catch (e:Exception)
        {

        }

    }


    /**
     * SettingsFragment sits inside the companion object, so it has no reference to an activity
     * instance and reaches navigation only through its listener field.
     */
    companion object {

        /**
         * Preference-based settings list that sends each click to a SettingsListener. It also
         * shows an update entry once LazyInAppUpdate reports an update and handles restoring
         * purchases through QueryPurchaseAsyTask.
         */
        class SettingsFragment : PreferenceFragmentCompat(), OnPurchasedNotifyListener,
            LazyInAppUpdate.UpdatePreferenceListener {


            /**
             * Every click handler calls through this with ?., so clicks do nothing while it is
             * null.
             */
            private var listener: SettingsListener? = null
            /**
             * Kept after being removed from the screen so it can be added back when an update
             * turns up.
             */
            private var updatePreference: Preference? = null
            /**
             * Makes sure the update preference is added at most once, even if showUpdateButton
             * fires many times.
             */
            private var preferenceAdded: Boolean = false



            /**
             * Puts the saved update preference back on the screen and gives it a click handler.
             */
            private fun addUpdatePreference() {
                if (preferenceAdded) return
                preferenceAdded = true
                preferenceScreen?.addPreference(updatePreference!!)
                updatePreference?.apply {
                    onPreferenceClickListener = Preference.OnPreferenceClickListener {
                        // With a network connection, the activity starts the update screen with
                        // code 826, so the result arrives in NewSettingsActivity.onActivityResult;
                        // without one, a message is shown. Returning false leaves the click
                        // unconsumed.
                        if (ThemeUtils.isNetworkAvailable()) {
                            activity?.startActivityForResult(
                                Intent(activity, InAppUpdateIllusionActivity::class.java),
                                826
                            )
                        } else {
                            ThemeUtils.showNoNetworkMessage(activity)
                        }
                        return@OnPreferenceClickListener false
                    }
                }
            }

            private fun checkForInAppUpdate() {
                // Registers this fragment as the update listener and starts the update check.
                LazyInAppUpdate.getOrCreate(activity, this@SettingsFragment).checkForAppUpdate()
            }


            override fun onDownloadStarted() {
                super.onDownloadStarted()
            }

            override fun onUpdatePrompt(): Boolean {
                // Asks LazyInAppUpdate to request the update and always returns false.
                LazyInAppUpdate.getOrCreate(activity, this@SettingsFragment).checkForInstallUpdates()
                return false
            }


            /**
             * Result from QueryPurchaseAsyTask. true leads to navigateAfterRestore. false shows
             * the restore dialog, whose action opens the premium screen. Nothing happens if the
             * activity is null or no longer alive.
             */
            override fun notifyPurchased(notify: Boolean) {
                activity?.let {
                    if (ThemeUtils.isActivityAlive(it)) {
                        if (notify) {
                            navigateAfterRestore(it)
                        } else
                            showRestorePurchaseDialog(it, false, populateConstructor = {
                                PremiumPackScreenNot.start(it)
                            })
                    }
                }
            }

            override fun onUpdateAvailable(appUpdateInfo: AppUpdateInfo?) {
                // Changes to the preference hierarchy run on the main thread, and lifecycleScope
                // drops the work if the fragment has been destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    addUpdatePreference()
                }
            }


            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Lets this fragment add items to the activity's options menu.
                setHasOptionsMenu(true)
            }

            override fun onAttach(context: Context) {
                super.onAttach(context)
                listener = context as? SettingsListener
            }

            override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
                setPreferencesFromResource(
                    com.ixrovel.music.videoplayer.R.xml.setting_preference2,
                    rootKey
                )

                // The update preference stays hidden until an update is available
                updatePreference = findPreference("update_key")
                // The update preference stays off screen until an update is available;
                // updatePreference still holds it for addUpdatePreference.
                preferenceScreen.removePreference(updatePreference!!)

                // Bind click handlers
                val getPremium: Preference = findPreference<Preference>(getString(R.string.getPremium_key))!!
                // bindPreferenceClick chooses the handler from each preference's key, so the order
                // of these calls does not matter.
                bindPreferenceClick(getPremium, activity)

                val about: Preference = findPreference<Preference>(getString(R.string.About_key))!!
                bindPreferenceClick(about, activity)

                val help: Preference = findPreference<Preference>(getString(R.string.Help_key))!!
                bindPreferenceClick(help, activity)

                val musicPlayer: Preference =
                    findPreference<Preference>(getString(R.string.Music_Player_key))!!
                bindPreferenceClick(musicPlayer, activity)

                val security: Preference = findPreference<Preference>(getString(R.string.security_key))!!
                bindPreferenceClick(security, activity)

                val player: Preference = findPreference<Preference>(getString(R.string.player_key))!!
                bindPreferenceClick(player, activity)

                val downloader: Preference = findPreference<Preference>(getString(R.string.downloader_key))!!
                bindPreferenceClick(downloader, activity)

                val notification: Preference =
                    findPreference<Preference>(getString(com.ixrovel.music.videoplayer.R.string.notification_key))!!
                bindPreferenceClick(notification, activity)

                val general: Preference = findPreference<Preference>(getString(R.string.general_key))!!
                bindPreferenceClick(general, activity)

                val restorePremium: Preference =
                    findPreference<Preference>(getString(R.string.restorePremium_key))!!
                bindPreferenceClick(restorePremium, activity)

                // Remove purchase preferences for premium users
                if (ThemeUtils.isPremiumUser(context)) {
                    preferenceScreen?.removePreference(
                        findPreference<Preference>(getString(R.string.getPremium_key))!!
                    )
                    preferenceScreen?.removePreference(
                        findPreference<Preference>(getString(R.string.restorePremium_key))!!
                    )
                }

                // Show the app version as summary
                val version = findPreference<Preference>(getString(R.string.version))!!
                // Shows the installed version name as the summary, or an empty string if the
                // package lookup fails.
                version.summary = getAppVersionName(version.context)

                // The update check runs last, once the update preference has been removed and
                // saved for re-adding.
                checkForInAppUpdate()
            }

            /**
             * Matches the preference key, ignoring case, against each known key string; the first
             * match gets its handler and an unmatched key gets none. If activity is null, nothing
             * is bound. Each handler returns true, which consumes the click.
             */
            private fun bindPreferenceClick(preference: Preference, activity: FragmentActivity?) {
                if (activity == null) return

                // Match the preference key, ignoring case
                if (preference.key.equals(activity.getString(R.string.getPremium_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        if (ThemeUtils.isNetworkAvailable()) {
                            PremiumPackScreenNot.start(activity)
                        } else {
                            ThemeUtils.showNoNetworkMessage(activity)
                        }
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.About_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onSaveClicked()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_About","Settings_About","Settings_About")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.Music_Player_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onResetClicked()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_Music_Player","Settings_Music_Player","Settings_Music_Player")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.Help_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onBackClicked()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_Help","Settings_Help","Settings_Help")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.security_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onDismissed()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_Security","Settings_Security","Settings_Security")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.player_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onShareClicked()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_Player","Settings_Player","Settings_Player")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.downloader_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onDeleteClicked()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_Downloader","Settings_Downloader","Settings_Downloader")
                        true
                    }
                } else if (preference.key.equals(activity.getString(com.ixrovel.music.videoplayer.R.string.notification_key), ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onThemeChanged()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Notification_Setting","Notification_Setting","Notification_Setting")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.general_key),ignoreCase = true)) {
                    preference.setOnPreferenceClickListener {
                        listener?.onRefreshed()
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_General","Settings_General","Settings_General")
                        true
                    }
                } else if (preference.key.equals(activity.getString(R.string.restorePremium_key),ignoreCase = true)) {
                    // Restore purchase: with a network connection, the purchase query is built
                    // with this fragment as the OnPurchasedNotifyListener, so its result comes
                    // back through notifyPurchased. Exceptions are logged, and the analytics event
                    // is logged in every case.
                    preference.setOnPreferenceClickListener {
                        try {
                            if(ThemeUtils.isNetworkAvailable())
                            {
                                QueryPurchaseAsyTask(activity, this@SettingsFragment)
                            }else
                            {
                                ThemeUtils.showNoNetworkMessage(activity)
                            }

                        } catch (ex: Exception) {
                            logException(Throwable(" Error in Query purchases", ex))
                        }
                        FirebaseAnalyticsUtils.logEventWithParam(activity,"Settings_Restore_Purchase","Settings_Restore_Purchase","Settings_Restore_Purchase")
                        true
                    }
                }
            }

            override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // Hides both scrollbars on the RecyclerView that holds the preference list;
                // nothing happens if it is not found.
                val recyclerView = view.findViewById<RecyclerView?>(androidx.preference.R.id.recycler_view)
                recyclerView?.isVerticalScrollBarEnabled = false
                recyclerView?.isHorizontalScrollBarEnabled = false
            }

            override fun setDivider(divider: Drawable?) {
                super.setDivider(divider)
            }

            /**
             * Reads versionName from this app's PackageInfo and returns an empty string when the
             * package cannot be found.
             */
            private fun getAppVersionName(ctx: Context): String {
                return try {
                    val packageInfo: PackageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                    packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
            }


        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home/up item takes the same back path as the custom arrow, and super then
            // handles the item too.
            android.R.id.home -> {
                onBackPressed()
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Opens the general settings section with a "General" back stack entry; the restore logic maps
     * this fragment back to the same title.
     */
    override fun onRefreshed() {
        toolbarTitle?.setText(R.string.general_prefs_category)
        supportFragmentManager.beginTransaction().replace(
            R.id.content, NewGeneralSettingsFragment())
            .addToBackStack("General").commitAllowingStateLoss()
    }
}
