package com.ixrovel.photosgallery.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers for the duplicate photo search.
 */
public class PhotoFileUtils {

    /**
     * MD5 of the file's bytes as lower-case hex, so two copies of one photo get the same hash.
     * maxBytes limits how much is read; 0 or less reads the whole file. An unreadable file gives
     * its absolute path, which only matches itself.
     */
    public static String computeFileHash(File file, int maxBytes) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            long remaining = maxBytes > 0 ? maxBytes : Long.MAX_VALUE;
            int read;
            while (remaining > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                digest.update(buffer, 0, read);
                remaining -= read;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return file.getAbsolutePath();
        }
    }
}
