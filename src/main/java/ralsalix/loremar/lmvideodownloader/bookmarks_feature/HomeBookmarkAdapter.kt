/*
 * Feeds a list of bookmarks into home-screen cells and routes taps on them. In the older layout, a
 * trailing "more" cell opens AddNewBookmarkDialog, whose save inserts through bookmarksSQLite and
 * then calls callbacks(true, null). Tapping a bookmark calls callbacks(false, link) when
 * ThemeUtils allows it, or shows the offline bottom sheet. setBookmarks replaces the list and
 * redraws every cell.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.asActivity
import ralsalix.loremar.lmvideodownloader.R

class HomeBookmarkAdapter(
    private val context: Context?,
    private val bookmarksSQLite: BookmarksSQLite?,
    private val isNewUi: Boolean,
    private val callbacks: (isUpdated: Boolean, value: Any?) -> Unit
) : RecyclerView.Adapter<HomeBookmarkHolder>() {
    private var bookmarks: List<BookmarksItem?>? = null
    private val extraItemCount = 1

    /**
     * With isNewUi the count is just the list size, so the extra cell never appears; otherwise 3
     * bookmarks give 4 cells.
     */
    override fun getItemCount(): Int {
        return if (isNewUi) {
            this.bookmarks?.size ?: 0
        } else
            this.bookmarks!!.size + extraItemCount
    }

    override fun onBindViewHolder(holder: HomeBookmarkHolder, position: Int) {
        holder.binding.apply {
            // The cell whose position equals the list size is the extra one; with a null list this
            // comparison is false.
            if (this@HomeBookmarkAdapter.bookmarks?.size == position) {
                this.icon.setImageResource(R.drawable.ic_vd_add_more)
                this.title.setText(com.ixrovel.themelibrary.R.string.more)
            } else {
                val bookmark = this@HomeBookmarkAdapter.bookmarks?.get(position)
                if (bookmark?.icon != null)
                    this.icon.setImageDrawable(bookmark.icon)
                else
                    this.icon.setImageResource(R.drawable.baseline_public_gray)
                if (!TextUtils.isEmpty(bookmark?.title))
                    this.title.setText(bookmark?.title)
                else
                    this.title.setText("")
            }
        }

        holder.binding.root.setOnClickListener {
            FirebaseAnalyticsUtils.logEvent(context, "NEW_HOME_PAGE_CLICK", "HOME_BOOK_MARK")
            if (this.bookmarks?.size == position) {
                context?.let {
                    val builder = AddNewBookmarkDialog(it) { url, name ->
                        bookmarksSQLite?.insertBookmark(null, name, url)
                        callbacks(true, null)
                    }
                    builder.show()
                }
            } else {
                // Nothing happens when the context's activity is not alive; when
                // isGameThemeEnabled returns false, the offline bottom sheet is shown instead of
                // passing on the link.
                if (ThemeUtils.isActivityAlive(context?.asActivity())) {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        // The link is read at holder.adapterPosition rather than the bound
                        // position, and a position of -1 or an empty link sends nothing.
                        if (context?.asActivity() != null && this.bookmarks != null && holder.adapterPosition > -1 && !TextUtils.isEmpty(
                                this.bookmarks?.get(holder.adapterPosition)?.link
                            )
                        ) {
                            callbacks(false, this.bookmarks?.get(holder.adapterPosition)?.link)
                        }
                    } else
                        ThemeUtils.showOfflineBottomSheet(context?.asActivity())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBookmarkHolder {
        return HomeBookmarkHolder.createViewHolder(parent,isNewUi)
    }

    fun setBookmarks(bookmarks: List<BookmarksItem?>?) {
        this.bookmarks = bookmarks
        notifyDataSetChanged()
    }
}
