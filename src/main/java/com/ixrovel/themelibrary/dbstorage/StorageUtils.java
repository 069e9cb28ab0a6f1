/*
 * Builds, creates on demand and returns the folders this app stores media in, under shared
 * external storage, its public media folders or its own app-specific folder, and adds helpers for
 * file names and for renaming, moving and copying files. The folder getters create missing
 * directories as a side effect, so calling one is enough to make its folder exist. The private
 * getters also drop an empty .nomedia file, which Android's media scanner treats as a sign to skip
 * that folder. The only mutable state is the cached statusStoragePath, which getStatusesStorageDir
 * fills on its first successful call.
 */
package com.ixrovel.themelibrary.dbstorage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class StorageUtils {

    /**
     * Cached absolute path of the app-specific Movies folder; it stays empty until
     * getStatusesStorageDir succeeds with a context whose external files dir is available, and is
     * then reused for the life of the process.
     */
    static String statusStoragePath;
    public static final String DIRECTORY_NAME = "private_videos";
    public static final String DIRECTORY_STATUSES = "statuses_videos";
    public static final String PRIVATE_DIR = "ROCKSHIDER";
    public static final String PUBLIC_DIRECTORY_NAME = "Public videos";
    public static final String PUBLIC_DIRECTORY_DOWNLODED = "RocksDownloads";
    public static final String PUBLIC_DIRECTORY_ROCKS_HIDERBACKUP = "RocksPlayer";
    public static final String SUBTITLE_DIRECTORY = "subtitles";

    public static final String PUBLIC_DIRECTORY_TRASH = "Recycle Files";

    public static final String PUBLIC_DIRECTORY_FB_DOWNLODED = "RocksFBDownloads";

    public static final int offset = 17;

    /**
     * These absolute paths are computed once, when the class loads, from the external storage root
     * at that moment.
     */
    public final static String STATUS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
    public final static String NEW_STATUS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    public final static String TELEGRAM_VIDEO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Telegram/Telegram Video";
    public final static String TELEGRAM_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Telegram/Telegram Images";
    public final static String BUSINESS_WP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
    public final static String BUSINESS_WP_PATH_NEW = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    public final static String DOT_STATUSES = ".Statuses";


    public static File getPrivatePhotoStorageDir(Context context) {
        // The folder is nested as root/PRIVATE_DIR/Photo/.PrivateData; mkdirs creates every
        // missing parent in one call.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + PRIVATE_DIR + "/Photo" + "/.PrivateData");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The .nomedia marker keeps the scanner from indexing the folder's files into the gallery;
        // a failure to create it is only logged, and the folder is still returned.
        File nomediaFile = new File(file, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
        return file;
    }

    /**
     * Returns the text from the last dot to the end, dot included, so "clip.mkv" gives ".mkv".
     * With no dot, lastIndexOf gives -1 and substring(-1) throws, as does a null input; both land
     * in the catch and keep the ".mp4" default.
     */
    public static String getFileExtension(String modelurl) {
        String ext = ".mp4";

        try {
            int indexOf = modelurl.lastIndexOf(".");
            ext = modelurl.substring(indexOf);

        } catch (Exception e) {

        }

        return ext;

    }

    /**
     * Returns true exactly when the input is non-null and contains a dot. The substring always
     * starts with that dot, so it is never empty, and the isEmpty branch cannot turn a found dot
     * into false. With no dot, or a null input, substring or lastIndexOf throws and the catch
     * returns false.
     */
    public static boolean checkFileHasExtension(String modelurl) {

        try {
            int indexOf = modelurl.lastIndexOf(".");
            String ext = modelurl.substring(indexOf);
            if (TextUtils.isEmpty(ext)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;

    }


    /**
     * Unlike the private getters, this one and the two after it write no .nomedia marker.
     */
    public static File getPrivatePhotoStorageDirR() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Photo Folder");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static File getPrivateVideoStorageDirR() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Video Folder");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static File getPrivateMusicStorageDirR() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Music Folder");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }


    public static File getPrivateMusicStorageDir(Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + PRIVATE_DIR + "/Music" + "/.PrivateData");
        if (!file.exists()) {
            file.mkdirs();
        }
        File nomediaFile = new File(file, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
        return file;
    }

    public static File getPrivateVideoStorageDir(Context context) {
        // The empty string adds nothing, so videos sit directly in root/PRIVATE_DIR/.PrivateData,
        // one level above the Photo and Music subfolders.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + PRIVATE_DIR + "" + "/.PrivateData");
        if (!file.exists()) {
            file.mkdirs();
        }
        File nomediaFile = new File(file, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
        return file;
    }

    public static File getDeprecatedPrivateAlbumStorageDir(Context context) {
        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_MOVIES), DIRECTORY_NAME);
        // mkdirs also returns false when the folder already exists, so this error is logged on
        // every call after the first, not only on a real failure.
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    public static File getPublicHiddenAlbumStorageDir(Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + PUBLIC_DIRECTORY_NAME + "/.PrivateData");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns the absolute path of the subtitles folder, or "" if any step throws, so callers must
     * treat an empty result as no folder.
     */
    public static String getSubtitleStorageDir(Context context) {
        try {
            File file = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_MOVIES), SUBTITLE_DIRECTORY);

            if (!file.mkdirs()) {
                Log.e("@STORAGE", "Directory not created");
            }
            return file.getAbsolutePath();

        } catch (Exception ignore) {

        }
        return "";
    }

    public static File getStatusesStorageDir(Context context) {

        // The cache is filled only once; after that the context is not consulted, and a null
        // context is accepted because this branch is skipped.
        if (TextUtils.isEmpty(statusStoragePath) && context != null) {
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (externalFilesDir != null) {
                statusStoragePath = externalFilesDir.getAbsolutePath();
            }
        }

        if (!TextUtils.isEmpty(statusStoragePath)) {
            File file = new File(new File(statusStoragePath), DIRECTORY_STATUSES);
            if (!file.mkdirs()) {
                Log.e("@STORAGE", "Directory not created");
            }
            return file;
        } else {
            File file = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_MOVIES), DIRECTORY_STATUSES);
            if (!file.mkdirs()) {
                Log.e("@STORAGE", "Directory not created");
            }
            return file;
        }

    }

    public static File getPublicVideoStorageDirR() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + PUBLIC_DIRECTORY_ROCKS_HIDERBACKUP);
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    public static File getPublicPhotoStorageDirR() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + PUBLIC_DIRECTORY_ROCKS_HIDERBACKUP);
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    public static File getPublicMusicStorageDirR() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + PUBLIC_DIRECTORY_ROCKS_HIDERBACKUP);
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    public static File getPublicDownloadedVideoStorageDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StorageUtils.PUBLIC_DIRECTORY_DOWNLODED);
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    public static String getPublicFBDownloadedVideoStorageDir() {
        // The returned path ends with a separator so a file name can be appended straight onto it.
        // mkdir creates only the last level, which is enough because the external storage root is
        // its parent.
        String filepath = Environment.getExternalStorageDirectory() + File.separator + StorageUtils.PUBLIC_DIRECTORY_FB_DOWNLODED + File.separator;
        File fileTo = new File(filepath);
        if (!fileTo.exists()) {
            new File(filepath).mkdir();
        }
        return filepath;
    }

    public static File getPublicVideoStorageDir() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + PUBLIC_DIRECTORY_ROCKS_HIDERBACKUP);
        if (!file.mkdirs()) {
            Log.e("@STORAGE", "Directory not created");
        }
        return file;
    }

    /**
     * newExtension should carry its own dot: "a/video.mp4" with ".rocks" gives "a/video.rocks".
     * The name must contain a dot, since lastIndexOf gives -1 otherwise and substring(0, -1)
     * throws.
     */
    public static File changeExtension(File file, String newExtension) {
        int i = file.getName().lastIndexOf('.');
        String nameFile = file.getName().substring(0, i);

        return new File(file.getParent() + "/" + nameFile + newExtension);
    }

    /**
     * Any exception from creating the scanner or from scan is swallowed, so a failed scan does not
     * reach the caller.
     */
    public static void scanMediaFile(Context context, String path) {
        try {
            MediaScanner mScanner = new MediaScanner(context);
            mScanner.scan(path);

        } catch (Exception e) {

        }
    }

    /**
     * The checks short-circuit from left to right, so renameTo runs only when both the source's
     * parent folder and the source itself exist.
     */
    public boolean rename(File from, File to) {
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

    /**
     * Only the last extension is removed: "a.b.c" gives "a.b".
     */
    public static String stripExtension(final String fileName) {
        // Handle null case specially.
        if (fileName == null) return null;

        // Get position of last '.'.
        int pos = fileName.lastIndexOf(".");

        // If there wasn't any '.' just return the string as is.
        if (pos == -1) return fileName;

        // Otherwise return the string, up to the dot.
        return fileName.substring(0, pos);
    }

    public static String getTrashVideoPath(Context ctx) {
        try {
            // getExternalFilesDir(null) can return null when shared storage is unavailable; the
            // resulting exception is caught and the method returns null, as do the other trash
            // getters.
            File file = new File(ctx.getExternalFilesDir(null).toString() + "/Trash/Video");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getTrashPhotoPath(Context ctx) {
        try {
            File file = new File(ctx.getExternalFilesDir(null).toString() + "/Trash/Photo");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getTrashPublicPath() {
        try {
            // Unlike the app-specific trash folders, this one sits in the public Downloads folder,
            // so it does not depend on a context.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + PUBLIC_DIRECTORY_TRASH);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getTrashMusicPath(Context ctx) {
        try {
            File file = new File(ctx.getExternalFilesDir(null).toString() + "/Trash/Music");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Shifts each letter within its own case and keeps every other character. Adding 26 after the
     * remainder makes the shift fall in 1..51 even when it is negative, so the sum never goes
     * below zero before the last % 26. Example: "Ab" with shift 3 gives shift 29; 'A' maps to
     * (0+29)%26 = 3, 'D', and 'b' maps to (1+29)%26 = 4, 'e', giving "De".
     */
    public static String encode(String input, int shift) {
        shift = shift % 26 + 26;
        StringBuilder encoded = new StringBuilder();
        for (char i : input.toCharArray()) {
            if (Character.isLetter(i)) {
                if (Character.isUpperCase(i)) {
                    encoded.append((char) ('A' + (i - 'A' + shift) % 26));
                } else {
                    encoded.append((char) ('a' + (i - 'a' + shift) % 26));
                }
            } else {
                encoded.append(i);
            }
        }
        return encoded.toString();
    }

    /**
     * Shifts by the complement: decode("De", 3) calls encode with 23, which becomes 49, and 'D'
     * maps to (3+49)%26 = 0, giving 'A' back.
     */
    public static String decode(String input, int shift) {
        return encode(input, 26 - shift);
    }


    public static File getFile(String fileString) {
        return new File(fileString);
    }

    /**
     * Null is skipped and close failures are ignored, so the finally block in copy can call this
     * on both streams even when one was never opened.
     */
    private static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignore) {
        }
    }

    public static boolean rename(final String sourcePath, final String targetPath) {
        try {
            File target = new File(targetPath);
            // renameTo reports failure by returning false rather than by throwing; the catch
            // covers errors such as a null path.
            boolean renamed = StorageUtils.getFile(sourcePath).renameTo(target);
            return renamed;
        } catch (final Exception ignored) {
        }
        return false;
    }

    public static boolean copy(final String sourcePath, final String targetPath) {

        File source = StorageUtils.getFile(sourcePath);

        // Returns false when the source is missing or is a directory, before any target file is
        // created.
        if (!source.isFile()) {
            return false;
        }

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            // Opening the output stream creates the target or truncates an existing one.
            outStream = new FileOutputStream(new File(targetPath));

            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            long size = inChannel.size();
            long position = 0;
            // transferTo may move fewer bytes than asked, so the loop resumes from the new
            // position until all bytes are written. For a 10-byte file where the first call moves
            // 6, the second asks for the remaining 4 from position 6.
            while (position < size) {
                long count = inChannel.transferTo(position, size - position, outChannel);
                // A zero or negative count means no progress, so the copy stops and reports
                // failure to avoid looping forever; the partly written target is left in place.
                if (count <= 0) {
                    return false;
                }
                position += count;
            }
        } catch (Exception e) {
            Log.e("Copy file", "Failed copy", e);
            return false;
        } finally {
            StorageUtils.closeSilently(inStream);
            StorageUtils.closeSilently(outStream);
        }

        return true;
    }

    public static String newEncode(String stringToBeEncoded) {

        // Adds ".rocks" to the end, so "clip.mp4" becomes "clip.mp4.rocks".
        return stringToBeEncoded + ".rocks";
    }

    public static String newDecode(String stringToBeDecoded) {
        // Removes every occurrence, not only a trailing one: "a.rocks.rocks" and "a.rocksb" give
        // "a" and "ab".
        return stringToBeDecoded.replace(".rocks", "");
    }

    public static boolean move(String from, String to) {
        Log.d("StorageUtils", "Trying to move file from " + from + " to " + to);
        // This resolves to the static two-string rename, so a move is a single renameTo with no
        // copy fallback when it fails.
        if (rename(from, to)) {
            return true;
        }
        return false;
    }

    public static String getFileNameFromPath(String path) {
        try {
            // With no '/', lastIndexOf gives -1 and the +1 makes this the whole string; only a
            // null path reaches the catch, which builds a fallback name from the current time in
            // milliseconds.
            return path.substring(path.lastIndexOf("/") + 1);
        } catch (Exception e) {
            return "video_file" + System.currentTimeMillis();
        }
    }
}
