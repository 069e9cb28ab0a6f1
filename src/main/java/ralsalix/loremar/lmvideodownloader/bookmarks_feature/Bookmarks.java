/*
 * Shows the link rows of the top bookmarks folder in a RecyclerView with an empty-state view.
 * Loading and deleting run on CoroutineThreads bound to the activity's lifecycle, and each delete
 * ends in a full reload rather than an in-place removal. The bookmarks list behind the adapter is
 * changed only in onPostExecute, on the main thread.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.LMvdFragment;
import ralsalix.loremar.lmvideodownloader.R;

/**
 * The bookmarks screen: the saved pages of the top folder. Tapping one opens it in the browser;
 * the cross removes it.
 */
public class Bookmarks extends LMvdFragment {
    /**
     * Backing list of the adapter, cleared and refilled as a whole after each load.
     */
    private final List<Bookmark> bookmarks = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmarks, container, false);
        list = view.findViewById(R.id.bookmarksList);
        emptyView = view.findViewById(R.id.bookmarksEmpty);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new BookmarkAdapter());
        loadBookmarks();
        return view;
    }

    private void loadBookmarks() {
        new CoroutineThread() {
            // Filled off the main thread and copied into bookmarks only afterwards, so the adapter
            // does not read a list that is still being built.
            private final List<Bookmark> loaded = new ArrayList<>();

            @Override
            public void doInBackground() {
                // With no activity, nothing is read and loaded stays empty.
                if (getActivity() == null) {
                    return;
                }
                // Both resources close in reverse order, the cursor and then the helper, even when
                // reading throws.
                try (BookmarksSQLite db = new BookmarksSQLite(getActivity());
                     Cursor cursor = db.getAllBookmarks()) {
                    while (cursor.moveToNext()) {
                        // Columns follow the query order type, title, icon, link, so index 0 is
                        // type, 1 is title and 3 is link; folder rows are dropped.
                        if (!"folder".equals(cursor.getString(0))) {
                            Bookmark bookmark = new Bookmark();
                            bookmark.title = cursor.getString(1);
                            bookmark.url = cursor.getString(3);
                            loaded.add(bookmark);
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // The load can finish after the view is gone, and list and emptyView must not be
                // touched then.
                if (!isAdded()) {
                    return;
                }
                bookmarks.clear();
                bookmarks.addAll(loaded);
                list.getAdapter().notifyDataSetChanged();
                emptyView.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void deleteBookmark(Bookmark bookmark) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (getActivity() != null) {
                    try (BookmarksSQLite db = new BookmarksSQLite(getActivity())) {
                        // Removes every link row with this address in the top folder, so
                        // duplicates go together.
                        db.deleteBookmark(bookmark.url);
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // Reloading keeps the list and the empty view in step with the database after the
                // delete.
                loadBookmarks();
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private class BookmarkAdapter extends RecyclerView.Adapter<BookmarkHolder> {
        @NonNull
        @Override
        public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookmarkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
            Bookmark bookmark = bookmarks.get(position);
            holder.title.setText(bookmark.title);
            holder.url.setText(bookmark.url);
            // The main screen is checked alive at tap time, not at bind time.
            holder.itemView.setOnClickListener(v -> {
                if (ThemeUtils.isActivityAlive(getMainScreen())) {
                    getMainScreen().loadUrlInBrowser(bookmark.url);
                }
            });
            // Each bind captures its own bookmark, so a recycled row deletes the item it now
            // shows.
            holder.delete.setOnClickListener(v -> deleteBookmark(bookmark));
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }
    }

    private static class BookmarkHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;
        final View delete;

        BookmarkHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.bookmarkTitle);
            url = itemView.findViewById(R.id.bookmarkUrl);
            delete = itemView.findViewById(R.id.bookmarkDelete);
        }
    }
}
