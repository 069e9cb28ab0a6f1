package ralsalix.loremar.lmvideodownloader.history_feature;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's history: one row per visited url, newest first. Visiting a url again moves it to
 * the top.
 */
public class HistorySQLite extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "visited_pages";

    public HistorySQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, title TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addPageToHistory(VisitedPage page) {
        ContentValues values = new ContentValues();
        values.put("url", page.url);
        values.put("title", page.title);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<VisitedPage> getAllVisitedPages() {
        return query(null, null);
    }

    /**
     * Pages whose title or url contains the keyword.
     */
    public List<VisitedPage> getVisitedPagesByKeyword(String keyword) {
        String like = "%" + keyword + "%";
        return query("title LIKE ? OR url LIKE ?", new String[]{like, like});
    }

    public void deleteVisitedPage(String url) {
        if (url == null) {
            return;
        }
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    public void clearHistory() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<VisitedPage> query(String selection, String[] args) {
        List<VisitedPage> pages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"title", "url"}, selection, args, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                VisitedPage page = new VisitedPage();
                page.title = cursor.getString(0);
                page.url = cursor.getString(1);
                pages.add(page);
            }
        }
        return pages;
    }
}
