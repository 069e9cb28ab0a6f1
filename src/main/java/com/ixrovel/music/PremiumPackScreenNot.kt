/*
 * Hosts a premium purchase screen: onCreate reads the intent extras, picks a background from
 * remote config, then attaches a NewPremiumFragment whose variant is loaded from remote config off
 * the main thread. Back presses are intercepted once the fragment exists and routed through a
 * ClosePremiumDialog that can exit, resume the purchase or open a web page. Exiting goes through
 * handleBackPress, which first starts BaseActivity when the caller asked for it. Purchase results
 * arrive through notifyPurchased and lead either to post-restore navigation or to the restore
 * dialog.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.valvivia.premium.ClosePremiumDialog
import com.ixrovel.music.dialog.navigateAfterRestore
import com.ixrovel.music.dialog.showRestoreDialog
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.uifragment.NewPremiumFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumPackScreenNot : BackCompatActivity(), OnPurchasedNotifyListener {
    /**
     * Set from the ThemeUtils.EXTRA_GO_HOME extra in onCreate and false when that extra is absent.
     */
    private var openMainOnExit = false
    private var isDestroyed = false
    private var premiumFragment: NewPremiumFragment? = null
    private var isResumed = true
    private var fromSource: String? = "Unknown"

    /**
     * A true result calls navigateAfterRestore; a false result shows the restore dialog with the
     * flags false and true.
     */
    override fun notifyPurchased(notify: Boolean) {
        if (notify) {
            navigateAfterRestore(this)
        } else {
            showRestoreDialog(this,false,true)
        }
    }

    /**
     * Home is started before super.onBackPressed so the new activity is launched before this one
     * is closed.
     */
    fun handleBackPress() {
        if (openMainOnExit) {
            openHomeActivity()
        }
        super.onBackPressed()
    }

    private fun openHomeActivity() {
        val i = Intent(this, BaseActivity::class.java)
        startActivity(i)
    }


    /**
     * The screen type is read on the IO dispatcher, and any failure or non-numeric value falls
     * back to 0, so "3" gives 3 and "abc" gives 0; the fragment is then put into the container
     * under the tag "Billing". commitAllowingStateLoss lets the commit run even if the coroutine
     * resumes after state was saved.
     */
    private fun setPremiumUserFragment() {
        lifecycleScope.launch {
            val premiumType = withContext(Dispatchers.IO) {
                runCatching { RemotConfigUtils.getPremiumScreenType(this@PremiumPackScreenNot).toInt() }.getOrDefault(0)
            }
            val fm: FragmentManager = supportFragmentManager
            val tr: FragmentTransaction = fm.beginTransaction()
            premiumFragment = NewPremiumFragment.newInstance(premiumType)
            tr.replace(R.id.container, premiumFragment!!, "Billing")
            tr.commitAllowingStateLoss()
        }

    }

    /**
     * Until the coroutine has set premiumFragment, back goes straight to handleBackPress; after
     * that, the dialog's three callbacks exit, continue the purchase on the container view, or
     * open the web page.
     */
    override fun onBackPressed() {
        if (premiumFragment != null) {
            ClosePremiumDialog(
                this,
                premiumFragment!!.getSelectedProduct(),
                { handleBackPress() },
                { premiumFragment?.performContinuePurchase(findViewById(R.id.container)) },
                {
                    // runCatching discards any exception from the network check or from starting
                    // the activity.
                    runCatching {
                        if (ThemeUtils.isNetworkAvailable()) {
                            val intent = Intent(this, GenericWebViewActivity::class.java)
                            intent.putExtra("URL", "https://pp.example/")
                            startActivity(intent)
                        } else {
                            ThemeUtils.showNetworkErrorMessage(this)
                        }
                    }
                }
            ).show()
        } else {
            handleBackPress()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyActivityTheme(this)
        setContentView(R.layout.activity_premium_pack_screen)
        // A missing FROM extra replaces the "Unknown" default with null.
        intent?.let {
            openMainOnExit = it.getBooleanExtra(ThemeUtils.EXTRA_GO_HOME, false)
            fromSource = it.getStringExtra("FROM")
        }
        // Only the value 2 selects premium_screen_bg; every other value gets premium_screen_bg_2.
        if (RemotConfigUtils.getPremiumBackground(this) ==  2L) {
            findViewById<View>(R.id.background)?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.premium_screen_bg)
        } else
        findViewById<View>(R.id.background)?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.premium_screen_bg_2)
        // The fragment is attached asynchronously, so premiumFragment stays null for a short time
        // after onCreate.
        setPremiumUserFragment()
    }

    override fun onDestroy() {
        isDestroyed=true
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onPostResume() {
        super.onPostResume()
        isResumed = true
    }

    companion object {
        /**
         * A null parent is ignored and launch exceptions are swallowed; no extras are sent, so
         * openMainOnExit stays false, and the parent gets the result under request code 2908.
         */
        fun start(activityParent: Activity?) {
            if (activityParent == null) return
            try {
                val intent = Intent(activityParent, PremiumPackScreenNot::class.java)
                activityParent.startActivityForResult(intent, 2908)
            } catch (e: Exception) {
            }
        }

    }

}
