/*
 * Hosts a HistoryFragment built from the launching intent's extras and shows a banner ad below it.
 * On back, an open address editor in the fragment is closed first. Otherwise the fragment's
 * incognito state is returned to the caller as an "INCOGNITO" result extra before the activity
 * finishes.
 */
package ralsalix.loremar.lmvideodownloader.history_feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.extension.loadFragment
import ralsalix.loremar.lmvideodownloader.databinding.LoadActivityBinding
import ralsalix.loremar.lmvideodownloader.R

class LoadActivity : BaseActivityParent() {
    /**
     * The binding is created on first access, which setContentView in onCreate triggers after the
     * theme has been applied.
     */
    private val lazyBinding = lazy {
        LoadActivityBinding.inflate(layoutInflater)
    }
    private val binding by lazyBinding

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is HistoryFragment && fragment.isSearchTextNotEmpty) {
            fragment.clearSearchText()
            return
        }

        if (fragment is HistoryFragment) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("INCOGNITO", fragment.isIncognito)
            })
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        ThemeUtils.setActivityTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val lUrl: String? = intent.getStringExtra("lUrl")
        val lTitle = intent.getStringExtra("l_title")
        val url: String? = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        val isIncognitoMode = intent.getBooleanExtra("INCOGNITO", false)

        // With no "lUrl" extra, no fragment is loaded, so the container stays empty and back falls
        // through to the default behaviour. A recreated activity keeps its restored fragment.
        if (savedInstanceState == null) lUrl?.let {
            HistoryFragment.newInstance(it, lTitle, url, title, isIncognitoMode).loadFragment(
                this,
                R.id.container
            )
        }
        mBannerAdmobUnitId = RemotConfigUtils.getBannerDownloaderAdUnitId(applicationContext)
        loadAds()
    }
}
