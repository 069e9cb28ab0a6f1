/*
 * Shows a web search for a keyword passed in the intent, and lets the user send lyrics back to the
 * caller by copying them to the clipboard. A clipboard listener, armed by the waiting flag,
 * captures the first copied text and shows a paste panel. The use button returns that text with
 * RESULT_OK and finishes. The retry button hides the panel and arms capture again. Back navigation
 * steps through the page history before leaving.
 */
package com.ixrovel.lyrics

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.ixrovel.music.databinding.ActivityLyricsBinding
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils

class LyricsActivity : BackCompatActivity() {
    private lateinit var binding: ActivityLyricsBinding
    /**
     * The clipboard handle for the listener that retry registers; clipboardManager serves the
     * listener set in onCreate.
     */
    private var pasteClipboard:ClipboardManager? = null
    private var webView:WebView? = null
    private var clipboardManager: ClipboardManager? = null
    private var clipListener: ClipboardManager.OnPrimaryClipChangedListener? = null
    private var pasteListener: ClipboardManager.OnPrimaryClipChangedListener? = null
    /**
     * Goes back through the WebView's page history first. Back closes the activity only when there
     * is no earlier page.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true){
            webView?.goBack()
        }else{
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        // Window features must be requested before content is set, so this comes before
        // setContentView. It turns on the progress bar that the chrome client below updates.
        window.requestFeature(Window.FEATURE_PROGRESS)
        super.onCreate(savedInstanceState)
        binding = ActivityLyricsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shared by both clipboard listeners and the use button. waiting limits capture to one
        // clip per arming, and lyrics holds the captured text.
        var  lyrics:String = ""
        var waiting = true
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipListener = ClipboardManager.OnPrimaryClipChangedListener addPrimaryClipChangedListener@{
            if(!waiting)
                return@addPrimaryClipChangedListener
            // Only the text of the first item is read. A clip without text leaves waiting true, so
            // the next copy is tried.
            val item: ClipData.Item? = clipboardManager?.primaryClip?.getItemAt(0)
            val pasteData = item?.text
            if(pasteData != null) {
                waiting = false
                lyrics = pasteData.toString()
                binding.copydialog.root.visibility = View.VISIBLE
            }
        }
        clipListener?.let { clipboardManager?.addPrimaryClipChangedListener(it) }


        binding.copydialog.copyYes.setOnClickListener {
            val i = Intent()
            // Callers read the captured text from the LYRICS extra.
            i.putExtra("LYRICS", lyrics)
            setResult(RESULT_OK, i)
            finish()
        }

        binding.copydialog.copyNo.setOnClickListener {
            binding.copydialog.root.visibility = View.GONE
            pasteClipboard =  getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Arms capture again, so the next clipboard change refills lyrics and shows the panel
            // once more.
            waiting = true
            pasteListener?.let { pasteClipboard?.removePrimaryClipChangedListener(it) }
            pasteListener = ClipboardManager.OnPrimaryClipChangedListener addPrimaryClipChangedListener@{
                if(!waiting)
                    return@addPrimaryClipChangedListener
                val item: ClipData.Item? = pasteClipboard?.primaryClip?.getItemAt(0)
                val pasteData = item?.text
                if(pasteData != null) {
                    waiting = false
                    lyrics = pasteData.toString()
                    binding.copydialog.root.visibility = View.VISIBLE
                }
            }
            pasteListener?.let { pasteClipboard?.addPrimaryClipChangedListener(it) }
        }

        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        webView = binding.webView
        webView?.getSettings()?.setJavaScriptEnabled(true)
        webView?.setWebChromeClient(object : WebChromeClient() {
            // Passes the page-load progress on to the window progress feature requested in
            // onCreate.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                setProgress(newProgress * 100)
            }
        })
        webView?.setWebViewClient(object : WebViewClient() {
            // A load failure only shows a toast with the error description.
            override fun onReceivedError( view: WebView,  errorCode: Int,  description: String,  failingUrl: String) {
                Toast.makeText(applicationContext, applicationContext.getString(com.ixrovel.themelibrary.R.string.oh_no_error_with_description, description), Toast.LENGTH_SHORT).show()
            }
        })
        var keyword = intent?.extras?.getString("keyword")
        // Uri.encode keeps the keyword as one query value; for example, "hello world" becomes
        // hello%20world.
        val url = "https://google.com/search?q=" + Uri.encode(keyword!!)
        webView?.loadUrl(url)
        FirebaseAnalyticsUtils.logSelectItemEvent(applicationContext, "Lyrics", "Lyrics")
    }


    override fun onDestroy() {
        clipListener?.let { clipboardManager?.removePrimaryClipChangedListener(it) }
        pasteListener?.let { pasteClipboard?.removePrimaryClipChangedListener(it) }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow uses the same history-aware back handling.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
