/*
 * Hosts a PIN recovery and update flow inside one container view, swapping fragments as each
 * step's listener callback fires. It opens on HiderRecoveryScreenFragment. A verified recovery, a
 * reset request or a fingerprint request moves to EnterPincodeFragment when the "YOU_KNOW_THE"
 * preference is empty. onPinVerified then stores the entered PIN under "PIN_VALUE" or
 * "YOU_KNOW_THE", or opens a recovery fragment. The fromSettingsScreen flag, read once in
 * onCreate, decides whether a finished step closes the activity or moves on to HiderFragment.
 */
package com.ixrovel.music.newsettingscr

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.widget.Toast
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.applock.TempValRecoveryFragment
import com.ixrovel.music.applocknew.EnterPincodeFragment
import com.ixrovel.music.applocknew.PincodeRecoveryFragment
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.hider.HiderFragment
import com.ixrovel.music.videoplayer.hider.HiderRecoveryScreenFragment
import com.ixrovel.music.videoplayer.hider.SecurityQuestionFragment
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import es.dmoral.toasty.Toasty

class UpdatePasswordActivity : BaseActivityParent(),
    EnterPincodeFragment.OnTempValFragmentInteractionListener,
    HiderRecoveryScreenFragment.RecoveryScreenListener,
    PhotoListFragment.OnHiddenFragmentInteractionListener,
    VideoListFragment.OnListFragmentInteractionListener,
    SecurityQuestionFragment.OnSecurityQuestionListener {

    /**
     * Set from the "from_setting_scr" extra and false when it is absent; when true,
     * showHiderOrFinish closes the activity instead of showing HiderFragment.
     */
    private var fromSettingsScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in place before the layout is
        // inflated.
        ThemeUtils.setAppTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        if (intent != null) {
            fromSettingsScreen = intent.getBooleanExtra("from_setting_scr", false)
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, HiderRecoveryScreenFragment())
        // commitAllowingStateLoss does not throw if the state was already saved, but the change
        // can then be lost if the activity is recreated; every transaction here commits this way.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
       if(item.itemId == android.R.id.home){
           // The home button is routed to back handling, and the item is still passed to the
           // superclass, whose result is returned.
           onBackPressed()
       }
        return super.onOptionsItemSelected(item)
    }

    override fun onRemoveItemFromVideoList() {
        
    }

    override fun onListFragmentInteraction(videoList: List<*>?, position: Int) {
        
    }

    fun onHiddenFragmentInteraction() {
        
    }

    override fun onFingerprintAccepted() {
        TODO("Not yet implemented")
    }

    override fun onRecoveryVerified() {
        // A passed recovery check goes through the same path as an explicit reset request.
        onResetRequested()
    }

    override fun onRecoveryAnswerSaved() {
        TODO("Not yet implemented")
    }

    override fun onPinUpdated(pin: String?) {
        // An empty or null PIN is not saved and shows no message, but the activity finishes either
        // way.
        if (!TextUtils.isEmpty(pin)){
            AppThemePrefrences.saveString(MyApplication.getInstance(), "PIN_VALUE", pin)
            Toasty.success(
                applicationContext,
                applicationContext.resources.getString(com.ixrovel.themelibrary.R.string.pin_modified_success),
                Toast.LENGTH_SHORT
            ).show()
        }
        finish()
    }

    override fun onPinCompleted(tempval: String?) {
        TODO("Not yet implemented")
    }

    override fun onResetRequested() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // When "YOU_KNOW_THE" already holds a value, the transaction commits with no change and
        // the current fragment stays on screen.
        if (TextUtils.isEmpty(AppThemePrefrences.readString(this, "YOU_KNOW_THE"))) {
           fragmentTransaction.replace(R.id.container, EnterPincodeFragment.newInstance(true))
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Handled the same way as onResetRequested, with the same check on "YOU_KNOW_THE".
     */
    override fun onFingerprintRequested() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (TextUtils.isEmpty(AppThemePrefrences.readString(this, "YOU_KNOW_THE"))) {
            fragmentTransaction.replace(
                R.id.container,
                EnterPincodeFragment.newInstance(true)
            )
        }
        fragmentTransaction.commitAllowingStateLoss()
    }


    override fun onPinVerified(pin: String?, isCreateNewPin: Boolean?) {
        // Read up front so that, for an existing PIN, the method can choose between storing it and
        // opening recovery.
        val recoveryString = AppThemePrefrences.readString(
            this,
            "PIN_RECOVERY_EMAILID"
        )

        // isCreateNewPin must not be null, because the !! throws otherwise; a new PIN shows the
        // message, is saved under "PIN_VALUE" and ends the flow here.
        if (isCreateNewPin!!) {
            Toasty.success(
                applicationContext,
                applicationContext.resources.getString(com.ixrovel.themelibrary.R.string.pin_modified_success),
                Toast.LENGTH_SHORT
            ).show()
            AppThemePrefrences.saveString(this, "PIN_VALUE", pin)

            showHiderOrFinish()
            return
        }
        // With no recovery address stored, pin must be non-null for the !!, and the user is sent
        // to set up recovery instead of finishing; the PIN is not saved on this path.
        if (TextUtils.isEmpty(recoveryString)) {
            openPinRecovery(pin!!)
            return
        } else {
            // An empty PIN skips the save and the message, yet the flow still continues to
            // showHiderOrFinish below.
            if (!TextUtils.isEmpty(pin)){
                AppThemePrefrences.saveString(MyApplication.getInstance(), "YOU_KNOW_THE", pin)
                Toasty.success(
                    applicationContext,
                    applicationContext.resources.getString(com.ixrovel.themelibrary.R.string.pin_modified_success),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        showHiderOrFinish()
    }

    private fun showHiderOrFinish() {
        if (fromSettingsScreen) {
            finish()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            val hiderFragment = HiderFragment()
            transaction.replace(R.id.container, hiderFragment)
            transaction.commitAllowingStateLoss()
        }
        // Runs after either branch, including after finish().
        resumeAndShowAd()
    }

    private fun openPinRecovery(pin: String) {
        hideAd()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Added to the back stack so that back returns to the fragment shown before recovery.
        fragmentTransaction.addToBackStack(null)
        // The preference is read again here rather than taken from the caller; an empty value
        // selects PincodeRecoveryFragment, any stored value selects TempValRecoveryFragment, and
        // both receive pin.
        if (TextUtils.isEmpty(
                AppThemePrefrences.readString(
                    this,
                    "PIN_RECOVERY_EMAILID"
                )
            )
        ) {
            val pincodeRecoveryFragment = PincodeRecoveryFragment.newInstance(pin)
            fragmentTransaction.replace(R.id.container, pincodeRecoveryFragment)
        } else {
            val tempValRecoveryFragment = TempValRecoveryFragment.newInstance(pin)
            fragmentTransaction.replace(R.id.container, tempValRecoveryFragment)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onHiddenPhotosChanged(itemList: ArrayList<*>?, position: Int) {
       
    }

    override fun onRecoveryRequested() {
        // Both branches end in continueAfterAd; the else branch only adds a vertically centred
        // error toast when the activity is not running or no connection is found.
        if (ThemeUtils.isActivityRunning(this) && ThemeUtils.isInternetAvailable(this)) {
            continueAfterAd()
        } else {
            Toasty.error(
                this,
                resources.getString(com.ixrovel.themelibrary.R.string.no_internet),
                Toast.LENGTH_LONG
            ).apply {
                setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                show()
            }
            continueAfterAd()
        }
    }

    fun continueAfterAd() {

    }
}
