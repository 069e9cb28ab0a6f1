/*
 * Builds a list of video categories, each paired with its videos, and publishes it through a
 * StateFlow for the UI to collect. Categories come from a local database cache; when the cached
 * rows are older than the caller's limit, they are refreshed from the YouTube Data API, written
 * back in one transaction, and then used for the video requests. One asynchronous request per
 * category appends its result to a shared list held by the view model, with the "All Videos" entry
 * always placed first. After each append a fresh copy of that list becomes the new state value.
 */
package com.ixrovel.music

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Video
import com.google.api.services.youtube.model.VideoCategory
import com.google.api.services.youtube.model.VideoListResponse
import com.ixrovel.music.ytube.FetchDataListener
import com.ixrovel.music.ytube.MakeRequestTask
import com.ixrovel.music.ytube.YoutubeAPIMethods
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.music.ytube.homepage.categoryDB.YTCategoryDB
import com.ixrovel.themelibrary.TagModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoadVideoCategoryViewModel : ViewModel() {
    /**
     * Starts as an empty list, so collectors see an empty state until the first category's videos
     * arrive.
     */
    private val categoriesState = MutableStateFlow<List<Pair<CategoryDbModel, MutableList<Video>>>>(ArrayList())
    val categories: StateFlow<List<Pair<CategoryDbModel, MutableList<Video>>>> = categoriesState.asStateFlow()

    /**
     * Mutated in place by every fetch callback; a copy is then republished as the state value.
     */
    private var categoryList: MutableList<Pair<CategoryDbModel, MutableList<Video>>> = ArrayList()
    // Creates model from videoCategory list
    private fun toTagModels(videoCategoryList: List<VideoCategory>): List<TagModel> {
        // Synthetic first tag: its empty count becomes an empty category id, and it is placed
        // ahead of all categories returned by the API.
        val allModel = TagModel().apply { count = "";name = "All Videos" }
        // Only categories marked assignable are kept; the others never reach the database or the
        // video requests.
        val filteredCategories = videoCategoryList.filter { item -> item.snippet.assignable }
        // The count field carries the category id and name carries the title; fetchVideoCategory
        // copies them into catId and catName.
        return  listOf(allModel) + filteredCategories.map { videoCategory ->
            TagModel().apply {
                count = videoCategory.id
                name = videoCategory.snippet.title
            }
        }
    }


    /**
     * Runs the whole load on the IO dispatcher and returns the Job, so the caller can cancel it.
     * mContext must be an AppCompatActivity, because it is cast to one for every video request,
     * and updateTime is the maximum cache age in milliseconds.
     */
    fun fetchVideoCategory(
        credential: GoogleAccountCredential?,
        mContext: FragmentActivity,
        updateTime: Long
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                val HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport()
                val JSON_FACTORY = JacksonFactory.getDefaultInstance()
                // Database access and the network calls below block, which is why the coroutine
                // uses Dispatchers.IO rather than the main thread.
                val db = YTCategoryDB.getDatabase(mContext)

                // building new youtube api call with credentials
                val youtubeAPIs = YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                    .setApplicationName("rocks-videoplayer").build()

                // get saved video categories from db
               val categories = db.yTCategoryDaoInterface().getCategoryList()

                // With an empty cache nothing is requested and the state stays as it is; this
                // method only refreshes categories that were stored earlier.
                if(categories.isNotEmpty()){
                    // Cache age is measured from the first row's timestamp. For example, with a
                    // row saved 90,000 ms ago and updateTime 60,000, the age 90,000 exceeds the
                    // limit and a refresh is requested; with updateTime 120,000 the cached rows
                    // are used.
                    val lastUpdateTime = (System.currentTimeMillis() - categories[0].timeStamp)

                    // A stale cache is refreshed; a refresh that gets no items keeps the cached rows.
                    val videoCategoryByRegion = if (lastUpdateTime > updateTime)
                        YoutubeAPIMethods.getVideoCategoryByRegion(mContext, youtubeAPIs, null) else null
                    // A null response or one with no items makes this condition false, which leads
                    // to the else branch and the cached categories.
                    if (!videoCategoryByRegion?.items.isNullOrEmpty()) {
                        val list = ArrayList<CategoryDbModel>()

                        videoCategoryByRegion?.let{video->
                            if (video.items != null) {
                                var videoCategoryList: List<VideoCategory> = video.items
                                val tags: List<TagModel> = toTagModels(videoCategoryList)
                                try {
                                    // All inserts share one transaction. endTransaction in finally
                                    // commits only when setTransactionSuccessful was reached, so
                                    // an exception partway through leaves none of the new rows
                                    // written.
                                    db.beginTransaction()
                                    for (i in 0 until tags.size) {
                                        val categoryDao = CategoryDbModel()
                                        categoryDao.catId = tags[i].count
                                        categoryDao.catName = tags[i].name
                                        // Every inserted row gets the current time, which resets
                                        // the age checked against updateTime on the next call.
                                        categoryDao.timeStamp = System.currentTimeMillis()

                                        // These two titles are matched exactly and left out of
                                        // both the database and the video requests; a localized or
                                        // differently spelled title would not be excluded.
                                        if (categoryDao.catName != "Travel & Events" && categoryDao.catName != "Education") {
                                            list.add(categoryDao)
                                            db.yTCategoryDaoInterface().insert(categoryDao)
                                        }
                                    }
                                    db.setTransactionSuccessful()
                                } finally {
                                    db.endTransaction()
                                }

                                // One request is started per kept category, and their callbacks
                                // can finish in any order. Apart from "All Videos", which is
                                // inserted at index 0, entries appear in order of completion.
                                for(model in list){
                                    MakeRequestTask((mContext as (AppCompatActivity)), object :
                                        FetchDataListener {
                                        override fun onDataFetched(videoListResponse: VideoListResponse?) {
                                            val videos = videoListResponse?.items as MutableList<Video>
                                            if (videos.isNotEmpty()) {
                                                if (model.catName == "All Videos") {
                                                    categoryList.add(0, Pair(model, videos))
                                                } else {
                                                    categoryList.add(Pair(model, videos))
                                                }
                                                // A copy is published because StateFlow skips values
                                                // equal to the current one; assigning the same
                                                // mutable list again would compare equal to itself
                                                // and no collector would be notified.
                                                categoriesState.value = ArrayList(categoryList)
                                            }
                                        }
                                        // A failed request is ignored, so that category simply
                                        // never appears in the state.
                                        override fun errorOnDataFetched() {}
                                    },null,"",model.getCatId()).executeForActivityLifeCycle(mContext)
                                }
                            }
                        }
                    }
                    else {
                        // Cache is still fresh, or its refresh got no items: videos are fetched
                        // for the cached categories.
                        for(model in categories){
                            MakeRequestTask((mContext as (AppCompatActivity)), object :
                                FetchDataListener {
                                override fun onDataFetched(videoListResponse: VideoListResponse?) {
                                   val videos = videoListResponse?.items as MutableList<Video>
                                    if (videos.isNotEmpty()) {
                                        if (model.catName == "All Videos") {
                                            categoryList.add(0, Pair(model, videos))
                                        } else {
                                            categoryList.add(Pair(model, videos))
                                        }
                                        categoriesState.value = ArrayList(categoryList)
                                    }
                                }
                                override fun errorOnDataFetched() {}
                            },null,"",model.getCatId()).executeForActivityLifeCycle(mContext)
                        }
                    }
                }
            } catch (e: Throwable) { }
        }
    }
}
