/*
 * Opens the URL with HttpURLConnection, reads the whole body into memory in 8 KB chunks and
 * decodes it as UTF-8.
 */
package com.ixrovel.music.ytube;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the text behind a URL in the background; subclasses read it in onPostExecute. A failed
 * download gives an empty string.
 */
public class LoadDetailsTask extends AsyncTask<Void, Void, String> {
    private final String url;

    public LoadDetailsTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream, and each pass writes only the bytes
                // actually read.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters
                // whole when they are split across chunk borders.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Error HTTP statuses make getInputStream throw, so they end here as well.
            return "";
        } finally {
            // finally disconnects after both the success return and the failure return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
