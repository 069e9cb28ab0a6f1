/*
 * Room database at schema version 1 that stores AdBlockEntry rows, converts field types with
 * AdBlockConverters and exposes them through AdBlockDao.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature.adblock;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import adblock.AdBlockDao;

@Database(entities = AdBlockEntry.class, version = 1)
@TypeConverters(AdBlockConverters.class)
public abstract class AdBlockDatabase extends RoomDatabase {

    public abstract AdBlockDao dao();
}
