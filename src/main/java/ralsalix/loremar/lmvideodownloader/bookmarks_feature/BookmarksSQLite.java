package ralsalix.loremar.lmvideodownloader.bookmarks_feature;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmarks. Each folder is a table of rows (type, title, icon, link); the top folder is the
 * table "bookmarks", and a folder row of table T at position n has its own table "T_n".
 */
public class BookmarksSQLite extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bookmarks.db";
    private static final int DATABASE_VERSION = 1;
    private static final String ROOT_TABLE = "bookmarks";

    private String currentTable = ROOT_TABLE;

    public BookmarksSQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, ROOT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void createTable(SQLiteDatabase db, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + table + "` (type TEXT, title TEXT, icon BLOB, link TEXT)");
    }

    public String getCurrentTable() {
        return currentTable;
    }

    public void setCurrentTable(String table) {
        currentTable = table;
    }

    /**
     * The rows of the current folder in the order they were added.
     */
    public Cursor getAllBookmarks() {
        SQLiteDatabase db = getWritableDatabase();
        createTable(db, currentTable);
        return db.query("`" + currentTable + "`", new String[]{"type", "title", "icon", "link"}, null, null, null, null, "rowid");
    }

    public void insertBookmark(byte[] icon, String title, String link) {
        SQLiteDatabase db = getWritableDatabase();
        createTable(db, currentTable);
        ContentValues values = new ContentValues();
        values.put("type", "link");
        values.put("title", title);
        values.put("icon", icon);
        values.put("link", link);
        db.insert("`" + currentTable + "`", null, values);
    }

    public void deleteBookmark(String link) {
        getWritableDatabase().delete("`" + currentTable + "`", "type = 'link' AND link = ?", new String[]{link});
    }

    /**
     * Removes the folder named like "bookmarks_2": its row in the parent folder and its table.
     */
    public void deleteFolder(String folder) {
        SQLiteDatabase db = getWritableDatabase();
        int split = folder.lastIndexOf('_');
        if (split > 0) {
            String parent = folder.substring(0, split);
            try {
                long position = Long.parseLong(folder.substring(split + 1));
                db.delete("`" + parent + "`", "type = 'folder' AND rowid = (SELECT rowid FROM `" + parent + "` ORDER BY rowid LIMIT 1 OFFSET ?)",
                        new String[]{String.valueOf(position - 1)});
            } catch (NumberFormatException ignored) {
            }
        }
        db.execSQL("DROP TABLE IF EXISTS `" + folder + "`");
    }
}
