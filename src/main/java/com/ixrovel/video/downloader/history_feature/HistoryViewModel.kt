package com.ixrovel.video.downloader.history_feature

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite
import ralsalix.loremar.lmvideodownloader.history_feature.VisitedPage

/**
 * The browser history for the history screens: the visited pages (newest first), keyword search
 * and clearing, all read from the browser's HistorySQLite off the main thread.
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val historySQLite = HistorySQLite(application)
    private val visitedPages = MutableLiveData<List<VisitedPage>>()

    fun getHistorySQLite(): HistorySQLite = historySQLite

    fun getVisitedPages(): LiveData<List<VisitedPage>> {
        viewModelScope.launch(Dispatchers.IO) {
            visitedPages.postValue(ArrayList(historySQLite.allVisitedPages))
        }
        return visitedPages
    }

    /**
     * An empty keyword lists every page; incognito browsing shows no history.
     */
    fun searchHistory(keyword: String, incognito: Boolean): LiveData<List<VisitedPage>> = liveData(Dispatchers.IO) {
        val pages = when {
            incognito -> emptyList<VisitedPage>()
            keyword.isEmpty() -> historySQLite.allVisitedPages
            else -> historySQLite.getVisitedPagesByKeyword(keyword)
        }
        emit(ArrayList(pages))
    }

    fun clearHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            historySQLite.clearHistory()
            visitedPages.postValue(ArrayList())
        }
    }
}
