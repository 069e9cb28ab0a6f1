/*
 * Reads and writes ImageModal rows of Image_Table through Room. The constructor builds one insert
 * adapter whose bind fills the eight columns in COLUMNS order. insert runs that adapter inside a
 * transaction. getAll looks up each column's index by name and maps every selected row back to an
 * ImageModal.
 */
package com.ixrovel.edit;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over Image_Table; every call blocks the calling thread.
 */
@SuppressWarnings("unchecked")
public final class ImageDao_Impl implements ImageDao {
    /**
     * Order matters here. Index 0 is the Id, read as a Long. Positions 1 to 7 match the ImageModal
     * constructor arguments after the id, and bind parameters 2 to 8.
     */
    private static final String[] COLUMNS = {"Id", "Image", "Trackname", "Artistname", "Generes", "trackno", "com/ixrovel/edit", "edit1"};

    private final RoomDatabase database;

    private final EntityInsertAdapter<ImageModal> insertReplaceAdapter;

    public ImageDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertReplaceAdapter = new EntityInsertAdapter<ImageModal>() {
            @Override
            protected void bind(final SQLiteStatement statement, final ImageModal entity) {
                // A null Id binds NULL to the INTEGER PRIMARY KEY, so SQLite assigns the next
                // rowid. An Id that is set replaces any row that already holds it.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                String[] values = {entity.getImage(), entity.getTrackname(), entity.getArtistname(), entity.getGeneres(),
                        entity.getTrackno(), entity.getEdit(), entity.getEdit1()};
                // Each value goes to parameter i + 2 because parameter 1 is the Id. For example,
                // Image at values[0] goes to parameter 2.
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) {
                        statement.bindNull(i + 2);
                    } else {
                        statement.bindText(i + 2, values[i]);
                    }
                }
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `Image_Table` (`Id`,`Image`,`Trackname`,`Artistname`,`Generes`,`trackno`,`com/ixrovel/edit`,`edit1`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public long insert(final ImageModal imageEntity) {
        // A null entity returns -1 without opening the database.
        if (imageEntity == null) {
            return -1;
        }
        // The flags are not read-only and in a transaction. The result is the rowid of the
        // inserted or replaced row.
        return DBUtil.performBlocking(database, false, true, (_connection) -> insertReplaceAdapter.insertAndReturnId(_connection, imageEntity));
    }

    @Override
    public List<ImageModal> getAll() {
        final String _sql = "SELECT * FROM Image_Table";
        return DBUtil.performBlocking(database, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int[] index = new int[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    // Throws if any listed column is missing, before any row is read.
                    index[i] = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, COLUMNS[i]);
                }
                final List<ImageModal> _result = new ArrayList<>();
                while (_stmt.step()) {
                    final Long id = _stmt.isNull(index[0]) ? null : _stmt.getLong(index[0]);
                    final String[] text = new String[COLUMNS.length];
                    // Starts at 1 because slot 0 holds the Id. text[0] stays null and is never
                    // passed on.
                    for (int i = 1; i < COLUMNS.length; i++) {
                        text[i] = _stmt.isNull(index[i]) ? null : _stmt.getText(index[i]);
                    }
                    _result.add(new ImageModal(id, text[1], text[2], text[3], text[4], text[5], text[6], text[7]));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
