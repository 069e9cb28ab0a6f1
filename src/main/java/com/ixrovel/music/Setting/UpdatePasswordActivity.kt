/*
 * Shows a PasswordFragment on a themed screen and stores the PIN that the fragment reports back.
 * onCreate applies the theme, sets up the toolbar with an up arrow, then replaces the container's
 * content with the fragment. The fragment's listener callbacks land here. Changes and clears are
 * ignored, while a saved PIN is written to preferences under "PIN_VALUE" and the activity closes.
 * The toolbar's home item is routed to back handling.
 */
package com.ixrovel.music.Setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.password.PasswordDialogs
import com.ixrovel.music.password.PasswordFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.PrefsUtils
import com.ixrovel.themelibrary.ThemeUtils
import e.a.a.e_2
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class UpdatePasswordActivity : BaseActivityParent(), PasswordDialogs.PinListener {
    /**
     * Wraps the base context with ViewPump before the activity attaches it, so view inflation
     * passes through ViewPump.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onPinChanged(newPin: String?) {}

    override fun onPinCleared() {}

    /**
     * A null or empty pin skips both the save and the success message, but the activity still
     * finishes either way.
     */
    override fun onPinSaved(pin: String?) {
        if (!TextUtils.isEmpty(pin)){
            PrefsUtils.saveString(MyApplication.getInstance(),"PIN_VALUE",pin)
            e_2.t(applicationContext, applicationContext.resources.getString(R.string.pin_modified_success), Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and setContentView so that the inflated layout picks up
        // the chosen theme.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) actionBar.setTitle(R.string.video_hider)
        val actionBar1 = supportActionBar
        actionBar1?.setDisplayHomeAsUpEnabled(true)
        setToolbarFont()

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(com.google.android.material.R.id.container, PasswordFragment.newInstance())
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of the change being lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId === android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
