/*
 * Loads the URL from the "URL" extra into a JavaScript-enabled WebView and shows a cancelable
 * loading dialog until a page finishes. A null loadingDialog means no dialog is showing.
 * showDialog skips creation when one exists or the activity is not alive, and dismissDialog only
 * dismisses a dialog that is showing in a live activity.
 */
package com.ixrovel.music

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CommonUtils
import com.ixrovel.themelibrary.ui.LoadingDialog

class GenericWebViewActivity : BaseActivityParent() {
  private var webView: WebView? = null
  private var loadingDialog: LoadingDialog? = null
  override fun  onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setContentView(R.layout.activity_generic_wv)
    // A missing or empty extra loads nothing, so the dialog stays until the user cancels it.
    val stringExtra = intent.getStringExtra("URL")
    webView = findViewById<View>(R.id.webViewN) as WebView
    showDialog()
    webView!!.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, url: String) {
        // Later page finishes, such as redirects, find loadingDialog null and do nothing.
        dismissDialog()
        // Cleared even when dismissDialog skipped the dismiss, so the reference never outlives the
        // first finished page.
        loadingDialog = null
      }

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      }

      override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
      }
    }
    webView!!.settings.javaScriptEnabled = true
    if (!TextUtils.isEmpty(stringExtra)) {
      webView!!.loadUrl(stringExtra!!)
    }
  }
  private fun dismissDialog() {
    val loadingDialog: LoadingDialog? = this.loadingDialog
    if (loadingDialog != null && loadingDialog.isShowing && CommonUtils.isActivityAlive(this)) {
      this.loadingDialog!!.dismiss()
      this.loadingDialog = null
    }
  }
  private fun showDialog() {
    // Prevents a second dialog from stacking over the first.
    if (loadingDialog != null) return
    if (!CommonUtils.isActivityAlive(this)) return

    loadingDialog = LoadingDialog(this)
    loadingDialog!!.setCancelable(true)
    loadingDialog!!.setCanceledOnTouchOutside(false)
    loadingDialog!!.show()
  }
}
