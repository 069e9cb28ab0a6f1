/*
 * Tracks temporary files in the JVM's temp directory and creates that directory if it is missing.
 * clear deletes each tracked file and then forgets them all.
 */
package com.velvodor.fenster.nanohttpd.core.protocols.http.tempfiles;

import com.velvodor.fenster.nanohttpd.core.protocols.http.NanoHTTPD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class DefaultTempFileManager implements ITempFileManager {

    private final File tempDir;
    private final List tempFiles;

    public DefaultTempFileManager() {
        tempDir = new File(System.getProperty("java.io.tmpdir"));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        this.tempFiles = new ArrayList();
    }

    @Override
    public void clear() {
        // A failing delete is logged, and the remaining files are still attempted.
        for (Object file : this.tempFiles) {
            try {
                ((ITempFile) file).delete();
            } catch (Exception ignored) {
                NanoHTTPD.LOG.log(Level.WARNING, "could not delete file ", ignored);
            }
        }
        // Emptied even when some deletes failed, so those files are not retried.
        this.tempFiles.clear();
    }

}
