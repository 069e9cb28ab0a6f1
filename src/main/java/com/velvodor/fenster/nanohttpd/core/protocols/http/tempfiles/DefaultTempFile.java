/*
 * Creates a uniquely named empty file in the given directory with an output stream open on it.
 * Deleting closes that stream, then removes the file, and reports failure as an unchecked throw.
 */
package com.velvodor.fenster.nanohttpd.core.protocols.http.tempfiles;

import com.velvodor.fenster.nanohttpd.core.protocols.http.NanoHTTPD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DefaultTempFile implements ITempFile {
    private File file;
    private OutputStream outputStream;

    public DefaultTempFile(File tempDir) throws IOException {
        file = File.createTempFile("NanoHTTPD-", "", tempDir);
        outputStream = new FileOutputStream(file);
    }

    @Override
    public void delete() {
        try {
            NanoHTTPD.safeClose(outputStream);
            // The stream is closed first so the file is no longer held open when removal is
            // attempted.
            if (!file.delete()) {
                throw new Exception("could not delete temporary file: " + file.getAbsolutePath());
            }
        } catch (Throwable throwable) {
            // Callers get the original throwable even though delete declares no checked
            // exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows the given throwable unchanged, even if it is a checked exception.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the caller's inferred T lets a checked throwable escape without a
        // throws clause.
        throw (T) thrown;
    }
}
