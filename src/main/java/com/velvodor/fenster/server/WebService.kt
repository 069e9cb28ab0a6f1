/*
 * Starts a SimpleWebServer from onHandleIntent, giving it the device host address from
 * HostAddressProvider, port 8080 and the external storage directory as its directory argument. It
 * calls SimpleWebServer.L whenever the service is started and again when it is destroyed.
 */
package com.velvodor.fenster.server

import android.app.IntentService
import android.content.Intent
import android.os.Environment
import android.util.Log
import com.velvodor.fenster.cromecast.HostAddressProvider
import com.velvodor.fenster.nanohttpd.webserver.SimpleWebServer

class WebService : IntentService("blank") {


    private val tag = WebService::class.java.simpleName

    override fun onDestroy() {
        SimpleWebServer.L()
        Log.d(tag, "Service destroyed")
        super.onDestroy()

    }


    override fun onHandleIntent(intent: Intent?) {

        try {
            // The port option and its value travel as one array element, while -h and -d each take
            // the following element.
            SimpleWebServer.J(arrayOf("-h", HostAddressProvider.hostAddress(), "-p 8080", "-d", Environment.getExternalStorageDirectory().absolutePath))
        } catch (e: Exception) {
            // Any exception while starting is only logged, so onHandleIntent returns normally.
            Log.e(tag, "Error: " + e.message, e)
        }

    }

    override fun onStart(intent: Intent?, startId: Int) {
        // L runs before super.onStart, which is where IntentService queues the intent for
        // onHandleIntent.
        SimpleWebServer.L()
        super.onStart(intent, startId)
    }

}
