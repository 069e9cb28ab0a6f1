/*
 * Keeps one process-wide list of link strings and persists it by serializing the whole object to
 * downloadlinks.dat in the app's files directory. getInstance loads the file on first use, and
 * addLink changes only memory. save or clearLinks write the list back, so callers must save after
 * adding to keep links across restarts.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadLinks implements Serializable {
    private List<String> links = new ArrayList<>();
    private static DownloadLinks instance;

    private DownloadLinks() {
    }

    public static DownloadLinks getInstance(Context context) {
        // The file is read only while no instance exists and a Context is given; later calls
        // ignore the context. A missing or unreadable file leaves instance null, so an empty list
        // is created below.
        if (instance == null && context != null) {
            File f = new File(context.getFilesDir(), "downloadlinks.dat");
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
                    instance = (DownloadLinks) ois.readObject();
                } catch (ClassNotFoundException | IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (instance == null)
            instance = new DownloadLinks();

        return instance;
    }

    /**
     * Returns the live list, so a caller's changes alter the singleton's state.
     */
    public List<String> getLinks() {
        return this.links;
    }

    public void addLink(String link) {
        links.add(link);
    }

    /** Empties the list and writes the empty list to the file at once. */
    public void clearLinks(Context context) {
        links.clear();
        if (context != null) save(context);
    }

    /**
     * Overwrites the file with the current list. An IOException is printed and swallowed, so the
     * caller gets no sign of a failed write.
     */
    public void save(Context context) {
        try {
            File f = new File(context.getFilesDir(), "downloadlinks.dat");
            try (FileOutputStream fos = new FileOutputStream(f); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
