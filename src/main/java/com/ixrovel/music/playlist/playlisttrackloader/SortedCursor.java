/*
 * Presents an existing cursor's rows in the order given by an array of ids, and drops rows whose
 * id is not listed. The constructor runs reorder once. It maps each id value to its row position,
 * then walks the order array to build a list of positions. onMove sends each requested position
 * through that list and moves the wrapped cursor, so every column getter reads the matching
 * underlying row. Ids in the order that have no row are kept for getMissingIds.
 */
package com.ixrovel.music.playlist.playlisttrackloader;

import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortedCursor extends AbstractCursor {
    private final Cursor cursor;
    private ArrayList positions;
    private ArrayList extraValues;
    private HashMap idToPosition;
    private ArrayList missingIds;

    /**
     * Constructs a new SortedCursor, which represents <code>cursor</code> sorted according to the
     * list of ids provided.
     *
     * @param cursor  existing Cursor providing the data source.
     * @param order   array of _ids indicating the order to place the elements
     * @param orderBy column name in <code>cursor</code>
     */
    public SortedCursor(Cursor cursor, long[] order, String orderBy, List extraValues) {
        if (cursor == null) {
            throw new IllegalArgumentException("Non-null cursor is needed");
        }
        this.cursor = cursor;
        this.missingIds = reorder(order, orderBy, extraValues);

    }

    private ArrayList reorder(long[] order, String orderBy, List extraValuesList) {
        ArrayList missingIds = new ArrayList();
        positions = new ArrayList(cursor.getCount());
        extraValues = new ArrayList();
        idToPosition = new HashMap(cursor.getCount());
        int orderByColumn = cursor.getColumnIndex(orderBy);
        // For an empty cursor nothing is mapped, so getCount is zero and missingIds stays empty
        // even when order has ids.
        if (cursor.moveToFirst()) {
            do {
                // If two rows share an id, the later row's position replaces the earlier one.
                idToPosition.put(cursor.getLong(orderByColumn), cursor.getPosition());
            } while (cursor.moveToNext());
            for (int i = 0; (order != null) && (i < order.length); i ++) {
                long id = order[i];
                if (idToPosition.containsKey(id)) {
                    positions.add((Integer) idToPosition.get(id));
                    // Removing the entry means a repeated id in order is used once, and its later
                    // copies go to missingIds.
                    idToPosition.remove(id);
                    // Extra values are taken by index i of order, so they line up with the rows
                    // kept, not with order.
                    if (extraValuesList != null)
                        extraValues.add(extraValuesList.get(i));
                } else {
                    missingIds.add(id);
                }
            }
            cursor.moveToFirst();
        }
        return missingIds;
    }

    @Override
    public void close(){
        cursor.close();
        super.close();
    }

    public ArrayList getMissingIds() {
        return this.missingIds;
    }

    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    public int getCount() {
        return positions.size();
    }

    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    public float getFloat(int column) {
        return cursor.getFloat(column);
    }

    public int getInt(int column) {
        return cursor.getInt(column);
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public short getShort(int column) {
        return cursor.getShort(column);
    }

    public String getString(int column) {
        return cursor.getString(column);
    }

    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    public boolean onMove(int oldPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= getCount()) {
            return false;
        }
        cursor.moveToPosition((Integer) positions.get(newPosition));
        return true;
    }
}
