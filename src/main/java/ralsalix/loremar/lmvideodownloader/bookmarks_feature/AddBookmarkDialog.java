/*
 * Builds its layout in onCreate and fills the two fields from the given Bookmark, which is only
 * read. Save checks the edited fields, writes the row on a background thread, and then shows a
 * toast on the main thread. The row goes into the top folder, since a fresh BookmarksSQLite starts
 * there.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrovel.themelibrary.CoroutineThread;

import ralsalix.loremar.lmvideodownloader.R;

/**
 * Saves the page shown in the browser as a bookmark, with a title and address the user may edit.
 */
public class AddBookmarkDialog extends Dialog {
    private final Activity activity;
    private final Bookmark bookmark;

    public AddBookmarkDialog(Activity activity, Bookmark bookmark) {
        super(activity);
        this.activity = activity;
        this.bookmark = bookmark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bookmark_dialog);
        EditText titleView = findViewById(R.id.bookmarkTitle);
        EditText urlView = findViewById(R.id.bookmarkUrl);
        titleView.setText(bookmark.title);
        urlView.setText(bookmark.url);
        findViewById(R.id.bookmarkCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bookmarkSave).setOnClickListener(v -> {
            String url = urlView.getText().toString().trim();
            // An empty address saves nothing and keeps the dialog open; an empty title falls back
            // to the address.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String title = titleView.getText().toString().trim();
            save(TextUtils.isEmpty(title) ? url : title, url);
            // The dialog closes at once, and the write and its toast follow later.
            dismiss();
        });
    }

    private void save(String title, String url) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                BookmarksSQLite bookmarksSQLite = new BookmarksSQLite(activity);
                // The helper is closed even when the insert throws.
                try {
                    // The icon is null, so bookmarks saved here carry no image.
                    bookmarksSQLite.insertBookmark(null, title, url);
                } finally {
                    bookmarksSQLite.close();
                }
            }

            @Override
            public void onPostExecute() {
                Toast.makeText(activity, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }
}
