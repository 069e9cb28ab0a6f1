package com.ixrovel.music.faq

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils

/**
 * In-app web page for the legal and social links (privacy policy, website, Facebook, Instagram,
 * in-app message links). Callers pass the address under "url" and, from the about screens, a
 * toolbar title under "toolbar"; "from-about" marks a launch from settings or about, where no
 * title is given and the page's own title is shown once loaded.
 */
class PrivacyPolicy : BaseActivityParent() {

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var errorView: TextView? = null
    private var titleFromCaller = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        val toolbar = findViewById<Toolbar>(R.id.privacy_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val title = intent.getStringExtra(EXTRA_TOOLBAR)
        titleFromCaller = !TextUtils.isEmpty(title)
        supportActionBar?.title = if (titleFromCaller) title else getString(R.string.privacy_policy)

        progressBar = findViewById(R.id.privacy_progress)
        errorView = findViewById(R.id.privacy_error)
        webView = findViewById(R.id.privacy_web_view)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar?.visibility = View.GONE
                val pageTitle = view?.title
                if (!titleFromCaller && !TextUtils.isEmpty(pageTitle)) {
                    supportActionBar?.title = pageTitle
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                progressBar?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
            }
        }

        val url = intent.getStringExtra(EXTRA_URL)
        when {
            TextUtils.isEmpty(url) -> {
                // Nothing to show: the error line explains it instead of an empty page.
                progressBar?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
            }
            !ThemeUtils.isNetworkAvailable() -> {
                progressBar?.visibility = View.GONE
                errorView?.setText(R.string.no_internet_connection)
                errorView?.visibility = View.VISIBLE
            }
            else -> webView?.loadUrl(url!!)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the page history first and leaves the screen only from the first page.
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TOOLBAR = "toolbar"
        const val EXTRA_FROM_ABOUT = "from-about"
    }
}
