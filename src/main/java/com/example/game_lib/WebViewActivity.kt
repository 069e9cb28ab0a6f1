/*
 * Shows a web page full screen, taking its address from the "howToPlay" intent extra. onCreate
 * sets immersive flags, inflates the layout, enables JavaScript and DOM storage, and attaches a
 * WebViewClient that shows the loading view while a page loads. Back presses step through the web
 * history before closing the activity.
 */
package com.example.game_lib

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.example.game_lib.databinding.ActivityWebViewBinding as AdBlockEntry

class WebViewActivity : AppCompatActivity() {

    private var binding : AdBlockEntry? = null

    /**
     * Only when the web view has no history, or the binding is null, does the activity handle back
     * itself.
     */
    override fun onBackPressed() {
        val canback: Boolean = binding?.howToPlay?.canGoBack() == true
        if (canback) {
            binding?.howToPlay?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Immersive mode keeps the bars hidden until the user swipes from a screen edge.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // Hide navigation bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        binding = AdBlockEntry.inflate(layoutInflater)
        setContentView(binding?.root)
        // If the extra is missing, nothing is loaded and the web view stays empty.
        val url = intent.getStringExtra("howToPlay")
        val settings = binding?.howToPlay?.settings
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true // Enable local storage content
        binding?.howToPlay?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Reads the binding field when the callback runs, so nothing happens if it is
                // null.
                getBinding()?.loading?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                getBinding()?.loading?.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Without this, a failed load would leave the loading view on screen.
                getBinding()?.loading?.visibility = View.GONE
            }
        }
        // Load a web page
        if (url != null) {
            binding?.howToPlay?.loadUrl(url)
        }
    }

    fun getBinding(): AdBlockEntry? {
        return binding
    }


}
