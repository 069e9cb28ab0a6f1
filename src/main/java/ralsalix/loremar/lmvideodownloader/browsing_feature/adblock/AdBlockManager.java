package ralsalix.loremar.lmvideodownloader.browsing_feature.adblock;

import android.content.Context;
import android.net.Uri;

import androidx.room.Room;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Tells ad requests of the browser apart by host. The filter list ships as the asset
 * adblock_hosts.txt (one host a line, # starts a comment). It is copied into AdBlockDatabase on
 * the first run and read back from there afterwards.
 */
public class AdBlockManager {
    private static final String DEFAULT_FILTERS = "adblock_hosts.txt";
    private static AdBlockDatabase database;

    private final Set<String> hosts = Collections.synchronizedSet(new HashSet<>());

    public interface UpdateListener {
        void onUpdateStarted();

        void onUpdated(String updateTimeMillis);

        void onLoadSavedFilters();

        void onLoadDefaultFilters();

        void onUpdateFinished();
    }

    /**
     * With no update time saved yet the shipped filters are loaded and the time is reported;
     * otherwise the saved filters are loaded.
     */
    public void checkForUpdate(String lastUpdateTimeMillis, UpdateListener listener) {
        if (lastUpdateTimeMillis == null || lastUpdateTimeMillis.isEmpty()) {
            listener.onUpdateStarted();
            listener.onLoadDefaultFilters();
            listener.onUpdated(String.valueOf(System.currentTimeMillis()));
            listener.onUpdateFinished();
        } else {
            listener.onLoadSavedFilters();
        }
    }

    public void loadDefaultFilters(Context context) {
        List<String> loaded = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DEFAULT_FILTERS)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim().toLowerCase(Locale.ROOT);
                if (!line.isEmpty() && !line.startsWith("#")) {
                    loaded.add(line);
                }
            }
        } catch (IOException e) {
            return;
        }
        hosts.clear();
        hosts.addAll(loaded);
        Date now = new Date();
        List<AdBlockEntry> entries = new ArrayList<>();
        for (String host : loaded) {
            entries.add(new AdBlockEntry(host, now));
        }
        AdBlockDatabase db = getDatabase(context);
        db.dao().clear();
        db.dao().insertAll(entries);
    }

    public void loadSavedFilters(Context context) {
        List<AdBlockEntry> entries = getDatabase(context).dao().getAll();
        if (entries.isEmpty()) {
            loadDefaultFilters(context);
            return;
        }
        hosts.clear();
        for (AdBlockEntry entry : entries) {
            hosts.add(entry.host);
        }
    }

    /**
     * True when the url's host, or a domain it belongs to, is on the list: with "ads.example"
     * listed, "cdn.ads.example" is an ad as well.
     */
    public boolean isAd(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        while (true) {
            if (hosts.contains(host)) {
                return true;
            }
            int dot = host.indexOf('.');
            if (dot < 0) {
                return false;
            }
            host = host.substring(dot + 1);
        }
    }

    private static synchronized AdBlockDatabase getDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), AdBlockDatabase.class, "adblock_database").build();
        }
        return database;
    }
}
