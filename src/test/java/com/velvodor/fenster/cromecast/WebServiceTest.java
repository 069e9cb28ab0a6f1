package com.velvodor.fenster.cromecast;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.velvodor.fenster.nanohttpd.webserver.SimpleWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    @After
    public void stopServer() {
        SimpleWebServer.L();
    }

    /** The IntentService ends right after starting the server; the cast device must still reach it. */
    @Test
    public void theCastServerKeepsServingWhenTheServiceEnds() throws Exception {
        SimpleWebServer.J(new String[]{"-h", "127.0.0.1", "-p", "0", "-d",
                Environment.getExternalStorageDirectory().getAbsolutePath()});
        Robolectric.buildService(WebService.class).create().destroy();
        assertTrue(SimpleWebServer.isServerEnabled());
    }
}
