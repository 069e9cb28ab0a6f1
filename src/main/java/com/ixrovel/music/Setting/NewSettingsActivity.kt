/*
 * Shows the settings screens. The activity puts a root preference list, SettingsFragment, into
 * R.id.content and acts as its SettingsNavigator, so a click on a category row swaps in that
 * sub-screen, sets the toolbar title and pushes the change onto the back stack. The fragment
 * reaches the activity only through the listener given to setListener, which the activity supplies
 * when it creates the fragment and again in onAttachFragment after recreation. The toolbar title
 * travels through instance state, and Back resets it once the root list is showing. Restoring
 * purchases uses the fragment itself as the purchase callback, which answers with a toast.
 */
package com.ixrovel.music.Setting

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.newsettingscr.SettingFragments
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.AnalyticsUtils
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CommonUtils
import com.ixrovel.themelibrary.ThemeUtils

class NewSettingsActivity : BaseActivityParent(), SettingsNavigator {

    // Applies the selected theme before the activity is created
    private fun checkPermissions() {
        // Exceptions are swallowed so a theme problem never stops the screen from opening. A dark
        // theme that also differs from the default reaches applyTheme from both checks.
        try {
            if (!ThemeUtils.isSameTheme(ThemeUtils.THEME_DEFAULT, ThemeUtils.getSelectedTheme(this)) || ThemeUtils.isNightMode(this)) {
                ThemeUtils.applyTheme(this)
            }
            if (ThemeUtils.isDarkTheme(ThemeUtils.getSelectedTheme(this))) {
                ThemeUtils.applyTheme(this)
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Every show method follows one pattern: set the title, replace the content with a new
     * sub-screen fragment, and add it to the back stack under its own name so Back returns to the
     * root list. commitAllowingStateLoss avoids an exception when a click lands after the state
     * was saved, at the cost that such a change may not be restored.
     */
    override fun showHelp() {
        supportActionBar?.setTitle(R.string.help)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.HelpSettingsFragment())
            .addToBackStack("Help")
            .commitAllowingStateLoss()
    }

    override fun showMusicPlayer() {
        supportActionBar?.setTitle(R.string.music_player)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.MusicPlayerSettingsFragment())
            .addToBackStack("Music")
            .commitAllowingStateLoss()
    }

    override fun showAbout() {
        supportActionBar?.setTitle(R.string.about)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.AboutSettingsFragment())
            .addToBackStack("About")
            .commitAllowingStateLoss()
    }

    override fun showPlayer() {
        supportActionBar?.setTitle(R.string.player)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.PlayerSettingsFragment())
            .addToBackStack("Player")
            .commitAllowingStateLoss()
    }

    override fun showDownloader() {
        supportActionBar?.setTitle(R.string.downloader_title)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.DownloaderSettingsFragment())
            .addToBackStack("Downloader")
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has handled Back and checks which fragment now holds the content; if it
        // is the root list again, the sub-screen's title is replaced by the settings title.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.content)
        if (currentFragment is SettingsFragment) {
            supportActionBar?.setTitle(R.string.title_settings)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView so the chosen theme is already in place
        // when the layout is inflated.
        checkPermissions()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)

        // A new fragment is built every time but only committed on a fresh start; after recreation
        // the fragment manager restores its own copy and this one is dropped.
        val fragment = SettingsFragment()
        // A SettingsFragment restored after recreation gets its listener in onAttachFragment.
        fragment.setListener(this)

        // Skipping the commit on recreation keeps the restored screen in place instead of
        // resetting the content to the root list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content, fragment)
                .commitAllowingStateLoss()
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        loadAds()
        // Must follow setSupportActionBar, since supportActionBar is null until then. The saved
        // title wins, so a screen recreated while showing About keeps the About title.
        supportActionBar?.title = savedInstanceState?.getCharSequence(KEY_TITLE) ?: getString(R.string.title_settings)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarFont()
        AnalyticsUtils.sendScreen(CommonUtils.getAppContext(this), "Setting_Screen", "Setting_Screen")
    }


    /**
     * listener is a plain field that is not kept across recreation, so every SettingsFragment that
     * attaches, restored ones included, is given the activity again here.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is SettingsFragment) {
            fragment.setListener(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate under KEY_TITLE so a sub-screen keeps its title after recreation;
        // a null title is stored as null and then replaced by the default there.
        outState.putCharSequence(KEY_TITLE, supportActionBar?.title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow behaves like Back, popping one sub-screen; the return value still comes
        // from super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showGeneral() {
        supportActionBar?.setTitle(R.string.general_prefs_category)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.GeneralSettingsFragment())
            .addToBackStack("General")
            .commitAllowingStateLoss()
    }

    override fun showSecurity() {
        supportActionBar?.setTitle(R.string.Security)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragments.SecuritySettingsFragment())
            .addToBackStack("Security")
            .commitAllowingStateLoss()
    }

    override fun setToolbarFont() {
        findViewById<Toolbar>(R.id.toolbar)?.let { CommonUtils.applyToolbarFont(it) }
    }

    companion object {

        private const val KEY_TITLE = "settings_title"

        /**
         * A nested, not inner, class, so the fragment manager can rebuild it without an activity
         * instance; it also receives the restore-purchase result through
         * OnPurchasedNotifyListener.
         */
        class SettingsFragment : PreferenceFragmentCompat(), OnPurchasedNotifyListener {

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setHasOptionsMenu(true)
            }

            override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
                // Each lookup below uses !!, so every key must exist in this XML or creation
                // throws a NullPointerException. The listeners capture this fragment and its
                // activity; with no activity attached, bindClickListener binds nothing.
                setPreferencesFromResource(R.xml.setting_preference2, rootKey)
                val getPremium = findPreference<Preference>(getString(R.string.getPremium_key))!!
                bindClickListener(getPremium, activity)

                val about = findPreference<Preference>(getString(R.string.About_key))!!
                bindClickListener(about, activity)

                val help = findPreference<Preference>(getString(R.string.Help_key))!!
                bindClickListener(help, activity)

                val music = findPreference<Preference>(getString(R.string.Music_Player_key))!!
                bindClickListener(music, activity)

                val security = findPreference<Preference>(getString(R.string.security_key))!!
                bindClickListener(security, activity)

                val player = findPreference<Preference>(getString(R.string.player_key))!!
                bindClickListener(player, activity)

                val downloader = findPreference<Preference>(getString(R.string.downloader_key))!!
                bindClickListener(downloader, activity)

                val general = findPreference<Preference>(getString(R.string.general_key))!!
                bindClickListener(general, activity)

                val restorePurchase =
                    findPreference<Preference>(getString(R.string.restorePremium_key))!!
                bindClickListener(restorePurchase, activity)

                // Premium users don't need the premium entry
                if (MyApplication.j(context)) {
                    // The row already got a click listener above; removing it from the screen is
                    // what hides it.
                    val pc: PreferenceGroup? = preferenceScreen
                    val removeAdd = findPreference<Preference>(getString(R.string.getPremium_key))
                    if (pc != null && removeAdd != null) {
                        pc.removePreference(removeAdd)
                    }
                }

                val version = findPreference<Preference>(getString(R.string.version))!!
                // This local shadows the fragment's nullable context property, giving
                // getVersionName a non-null Context taken from the preference.
                val context = version.context
                version.summary = getVersionName(context)
            }

            /**
             * Returns versionName from the package manager for this app, or an empty string when
             * the lookup fails, so the summary goes blank instead of the screen failing.
             */
            private fun getVersionName(context: Context): String {
                var version: String
                try {
                    val pInfo: PackageInfo =
                        context.packageManager.getPackageInfo(context.packageName, 0)
                    version = pInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    version = ""
                }
                return version
            }

            /**
             * Compares the row's key with each key resource, ignoring case, and binds the handler
             * of the first match; a key matching none gets no listener. A key that differs from
             * its resource only in letter case still binds. Every handler returns true, telling
             * the preference library the click was handled.
             */
            private fun bindClickListener(p: Preference, activity: FragmentActivity?) {
                if (activity == null) {
                    return
                }
                when {
                    p.key.equals(activity.getString(R.string.getPremium_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openPremium(activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.About_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openAbout(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.Music_Player_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openMusicPlayer(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.Help_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openHelp(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.security_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openSecurity(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.player_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openPlayer(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.downloader_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openDownloader(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.general_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            openGeneral(this, activity, it)
                        }
                    }
                    p.key.equals(activity.getString(R.string.restorePremium_key), true) -> {
                        p.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            restorePurchases(activity, this, it)
                        }
                    }

                }
            }

            /**
             * Opens the premium screen only when a network is available and otherwise shows the
             * no-internet message; the analytics event is sent in both cases.
             */
            private fun openPremium(activity: FragmentActivity, preference: Preference?): Boolean {
                if (ThemeUtils.isNetworkAvailable(activity)) {
                    PremiumPackScreenNot.start(activity)
                } else {
                    ThemeUtils.showNoInternetMessage(activity)
                }
                AnalyticsUtils.sendEvent(activity, "BTN_RemovedAd", "Coming_From", "Sidemenu_Me_Settings")
                return true
            }

            /**
             * Like the other open methods, this only asks the navigator to show its sub-screen and
             * sends an analytics event; with no listener set, the event is still sent but nothing
             * changes on screen.
             */
            private fun openAbout(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showAbout()
                AnalyticsUtils.sendEvent(activity, "Settings_About", "Settings_About", "Settings_About")
                return true
            }

            private fun openMusicPlayer(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showMusicPlayer()
                AnalyticsUtils.sendEvent(
                    activity,
                    "Settings_Music_Player",
                    "Settings_Music_Player",
                    "Settings_Music_Player"
                )
                return true
            }

            private fun openHelp(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showHelp()
                AnalyticsUtils.sendEvent(activity, "Settings_Help", "Settings_Help", "Settings_Help")
                return true
            }

            private fun openSecurity(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showSecurity()
                AnalyticsUtils.sendEvent(activity, "Settings_Security", "Settings_Security", "Settings_Security")
                return true
            }


            private fun openPlayer(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showPlayer()
                AnalyticsUtils.sendEvent(activity, "Settings_Player", "Settings_Player", "Settings_Player")
                return true
            }


            private fun openDownloader(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showDownloader()
                AnalyticsUtils.sendEvent(activity, "Settings_Downloader", "Settings_Downloader", "Settings_Downloader")
                return true
            }

            private fun openGeneral(
                fragment: SettingsFragment,
                activity: FragmentActivity,
                preference: Preference?
            ): Boolean {
                fragment.listener?.showGeneral()
                AnalyticsUtils.sendEvent(activity, "Settings_General", "Settings_General", "Settings_General")
                return true
            }

            /**
             * Errors never reach the click handler: without a network a message is shown, and any
             * exception is logged. The analytics event and the true result follow in every case.
             */
            private fun restorePurchases(
                activity: FragmentActivity,
                fragment: SettingsFragment,
                preference: Preference?
            ): Boolean {
                try {
                    if (ThemeUtils.isNetworkAvailable(activity)) {
                        // The fragment acts as the OnPurchasedNotifyListener, so the outcome arrives in
                        // notifyPurchased.
                        QueryPurchaseAsyTask(activity, fragment)
                    } else {
                        ThemeUtils.showNoInternetMessage(activity)
                    }

                } catch (e: Exception) {
                    CommonUtils.logException(Throwable(" Error in Query purchases", e))
                }
                AnalyticsUtils.sendEvent(
                    activity,
                    "Settings_Restore_Purchase",
                    "Settings_Restore_Purchase",
                    "Settings_Restore_Purchase"
                )
                return true
            }


            /**
             * The result can come back after the fragment has left its activity, so a toast is
             * shown only when ThemeUtils.isActivityValid accepts the current one. True gets the
             * success toast, false the message that premium was never bought.
             */
            override fun notifyPurchased(isPremiumValue: Boolean) {
                if (ThemeUtils.isActivityValid(activity)) {
                    if (isPremiumValue) {
                        Toast.makeText(
                            activity,
                            "Successfully restored! Thank you for being a premium user.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            "Process successful but you've not tried premium version yet.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }

            /**
             * Called by the activity at creation and in onAttachFragment; the open methods read
             * the value at click time.
             */
            fun setListener(navigator: SettingsNavigator) {
                listener = navigator
            }

            /**
             * Null until setListener runs; the open methods use safe calls, so a click then does
             * nothing but send analytics.
             */
            private var listener: SettingsNavigator? = null

            override fun onDestroyView() {
                super.onDestroyView()
            }

            override fun setDivider(divider: Drawable?) {
                super.setDivider(divider)
            }
        }
    }
}
