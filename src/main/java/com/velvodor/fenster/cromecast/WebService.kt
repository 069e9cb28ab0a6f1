/*
 * An IntentService that, on each handled intent, passes command-line style arguments to
 * SimpleWebServer.J: the host from ChromeCastUtils, port 8080 and the external storage root.
 * onStart first calls SimpleWebServer.L and only then hands the intent to the base class.
 */
package com.velvodor.fenster.cromecast

import android.app.IntentService
import android.content.Intent
import android.os.Environment
import android.util.Log
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.nanohttpd.webserver.SimpleWebServer

class WebService : IntentService("blank") {

    /**
     * Runs on the calling thread before the base onStart queues the intent, so SimpleWebServer.L
     * always comes before onHandleIntent.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        SimpleWebServer.L()
        super.onStart(intent, startId)
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            SimpleWebServer.J(
                arrayOf(
                    "-h",
                    ChromeCastUtils.instance.getServerIp(),
                    "-p 8080",
                    "-d",
                    Environment.getExternalStorageDirectory().absolutePath
                )
            )
        } catch (ie: Exception) {
            // failures while starting the server are logged
            Log.e("WebService", "Failed to start web server", ie)
        }

    }

}
