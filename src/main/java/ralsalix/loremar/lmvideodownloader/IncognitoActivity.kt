/*
 * Incognito variant of the downloader screen: it raises the incognito flag before base setup and
 * wipes WebView cookies and web storage on destroy, ignoring errors.
 */
package ralsalix.loremar.lmvideodownloader

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage

class IncognitoActivity : RocksDownloaderMainScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate so the base class setup already sees incognito mode.
        isIncognito = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance() ?: return
            cookieManager.removeAllCookies(null)

            WebStorage.getInstance().deleteAllData()
        } catch (ex: Throwable) {
        }
    }
}
