package adblock;

import androidx.room.Dao;

import java.util.List;

import ralsalix.loremar.lmvideodownloader.browsing_feature.adblock.AdBlockEntry;

/**
 * The saved ad filter list of the downloader's browser.
 */
@Dao
public interface AdBlockDao {
    List<AdBlockEntry> getAll();

    void insertAll(List<AdBlockEntry> entries);

    void clear();
}
