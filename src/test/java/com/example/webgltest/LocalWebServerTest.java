/*
 * Starts a LocalWebServer over a Games folder in the app's files directory and checks it over HTTP
 * on localhost port 8080. A game file should come back with its content type and body. A path that
 * climbs above the folder should get 404, and so should a file that does not exist.
 */
package com.example.webgltest;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalWebServerTest {
    private LocalWebServer server;

    @Before
    public void setUp() throws Exception {
        File games = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Games");
        new File(games, "zigzag").mkdirs();
        Files.write(new File(games, "zigzag/game.js").toPath(), "run()".getBytes(StandardCharsets.UTF_8));
        // secret.txt sits beside Games rather than inside it, so the /../ request in the refusal
        // test points at a real file that must still not be served.
        Files.write(new File(games.getParentFile(), "secret.txt").toPath(), "pin".getBytes(StandardCharsets.UTF_8));
        server = new LocalWebServer(games.getPath());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void servesGameFilesWithTheirType() throws Exception {
        HttpURLConnection c = open("/zigzag/game.js");
        assertEquals(200, c.getResponseCode());
        assertEquals("application/javascript", c.getContentType());
        assertEquals("run()", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesFilesOutsideTheGamesFolder() throws Exception {
        assertEquals(404, open("/../secret.txt").getResponseCode());
        assertEquals(404, open("/zigzag/missing.js").getResponseCode());
    }

    private static HttpURLConnection open(String path) throws Exception {
        // The port is fixed and must match the one the server listens on; the request is only sent
        // when getResponseCode or getInputStream is called.
        return (HttpURLConnection) new URL("http://localhost:8080" + path).openConnection();
    }
}
