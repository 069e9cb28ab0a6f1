/*
 * Static file and screen helpers. It offers a case-insensitive name comparator for File and two
 * filters that keep regular files or directories whose names don't start with a dot. The display
 * density and screen size are read once, when the class loads.
 */
package com.ixrovel.music.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.velvodor.fenster.activity.MyApplication;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

public class AppFileUtils {

    private static float density = 1;
    private static Point screenSize = new Point();

    public static Comparator nameComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // Both names are lower-cased first, so "B.mp4" sorts after "a.mp4" instead of before
            // it.
            return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
        }
    };

    public static FileFilter fileOnlyFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String fileName = file.getName();
            // A leading dot marks a hidden name, and hidden names are always rejected.
            return file.isFile() && !fileName.startsWith(".");
        }
    };

    public static FileFilter directoryOnlyFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String fileName = file.getName();
            return file.isDirectory() && !fileName.startsWith(".");
        }
    };

    static {
        // Runs at class load, so MyApplication's instance must exist before any member of this
        // class is first used.
        density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        loadScreenSize();
    }


    /**
     * Fills screenSize in place from the default display. On any failure it keeps its initial 0x0
     * and the error is only logged.
     */
    private static void loadScreenSize() {
        try {
            WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getSize(screenSize);
                }
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }
    }
}
