/*
 * Each function returns a new LiveData that, once observed, builds a FetchBookmarkData from the
 * application and emits the single result of that fetch.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData

class BookmarkViewModal(application: Application) : AndroidViewModel(application) {

    fun bookmarksSQLite() = liveData {
        emit(FetchBookmarkData(getApplication<Application>()).fetchBookmarksSQLite())
    }

    fun fetchBookmarkData() = liveData {
        emit(FetchBookmarkData(getApplication<Application>()).fetchBookmarks())
    }
}
