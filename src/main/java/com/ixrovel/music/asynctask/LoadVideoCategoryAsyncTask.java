/*
 * Loads the list of YouTube video categories, preferring rows cached in a local database and
 * calling the YouTube Data API when the cache is empty or older than a remote-config age. Fetched
 * categories are turned into tag models and stored in a single transaction. The chosen list is
 * kept in categories and delivered to a LoadVideoCategoryListener by onPostExecute.
 */
package com.ixrovel.music.asynctask;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.VideoCategory;
import com.google.api.services.youtube.model.VideoCategoryListResponse;
import com.ixrovel.music.ytube.YoutubeAPIMethods;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel;
import com.ixrovel.music.ytube.homepage.categoryDB.YTCategoryDB;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.TagModel;

import java.util.ArrayList;
import java.util.List;

public class LoadVideoCategoryAsyncTask extends CoroutineThread {

    private final LoadVideoCategoryListener listener;
    private List categories;

    private final Context context;

    private final GoogleAccountCredential credential;

    public LoadVideoCategoryAsyncTask(Context applicationContext, GoogleAccountCredential credential, LoadVideoCategoryListener listener) {
        this.listener = listener;
        this.context = applicationContext;
        this.credential = credential;
    }


    /**
     * Produces a list that begins with a fixed "All Videos" entry whose count is empty, followed
     * by one entry per assignable category. In each entry, count holds the category id and name
     * holds its title.
     */
    private ArrayList<TagModel> buildTagList(List<VideoCategory> items) {
        ArrayList<TagModel> tagModels = new ArrayList<>();
        TagModel tagModel = new TagModel();
        tagModel.count = "";
        tagModel.name = "All Videos";
        tagModels.add(tagModel);

        for (int i = 0; i < items.size(); i++) {
            // Categories that are not assignable are left out, so three API items with one
            // non-assignable one give three tags, including "All Videos".
            if (items.get(i).getSnippet().getAssignable()) {
                TagModel tagModelOther = new TagModel();
                tagModelOther.count = items.get(i).getId();
                tagModelOther.name = items.get(i).getSnippet().getTitle();
                tagModels.add(tagModelOther);
            }
        }
        return tagModels;
    }


    @Override
    public void doInBackground() {
        try {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            com.google.api.client.json.JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            YTCategoryDB db = YTCategoryDB.getDatabase(context);

            YouTube youtubeService = new YouTube
                    .Builder(transport, jsonFactory, credential)
                    .setApplicationName("example-app")
                    .setRootUrl(YtubeUtils.apiRootUrl(context))
                    .build();
            // The first stored row's timestamp decides freshness for the whole cached list.
            List<CategoryDbModel> dataModels = db.yTCategoryDaoInterface().getCategoryList();
            if (dataModels == null || dataModels.isEmpty()) {
                VideoCategoryListResponse response = YoutubeAPIMethods.getVideoCategoryByRegion(context, youtubeService, null);

                ArrayList<CategoryDbModel> categoryModels = new ArrayList<>();
                // On the first load, a null response or null items leaves categories as an empty
                // list.
                if (response != null && response.getItems() != null) {
                    List<TagModel> tagModels = buildTagList(response.getItems());
                    try {
                        // If an insert throws, setTransactionSuccessful is skipped and
                        // endTransaction rolls the batch back. The exception then reaches the
                        // outer catch, which sets categories to an empty list.
                        db.beginTransaction();

                        for (int i = 0; i < tagModels.size(); i++) {
                            CategoryDbModel model = new CategoryDbModel();
                            model.catId = tagModels.get(i).count;
                            model.catName = tagModels.get(i).name;
                            model.timeStamp = System.currentTimeMillis();
                            categoryModels.add(model);
                            db.yTCategoryDaoInterface().insert(model);
                        }

                        db.setTransactionSuccessful();

                    } finally {
                        db.endTransaction();
                    }
                }
                categories = categoryModels;
            }else {
                // For example, with a threshold of 3,600,000 ms and a row stored 4,000,000 ms ago,
                // the diff exceeds the threshold and a refresh runs.
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - dataModels.get(0).timeStamp;
                long thresholdTime = RemotConfigUtils.getOnlineVideoPlaylistUpdateMillis(context);
                if (diff > thresholdTime) {
                    VideoCategoryListResponse response = YoutubeAPIMethods.getVideoCategoryByRegion(context, youtubeService, null);

                    ArrayList<CategoryDbModel> categoryModels = new ArrayList<>();
                    // Unlike the first load, an empty item list here also counts as a failed
                    // refresh.
                    if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                        List<TagModel> tagModels = buildTagList(response.getItems());
                        try {
                            db.beginTransaction();

                            for (int i = 0; i < tagModels.size(); i++) {
                                CategoryDbModel model = new CategoryDbModel();
                                model.catId = tagModels.get(i).count;
                                model.catName = tagModels.get(i).name;
                                model.timeStamp = System.currentTimeMillis();
                                categoryModels.add(model);
                                db.yTCategoryDaoInterface().insert(model);
                            }

                            db.setTransactionSuccessful();

                        } finally {
                            db.endTransaction();
                        }
                    }
                    // A refresh that gets no items falls back to the cached rows.
                    categories = categoryModels.isEmpty() ? dataModels : categoryModels;
                }else {
                    categories = dataModels;
                }
            }

        } catch (Throwable e) {
            // Each branch assigns a non-null list and any Throwable sets an empty one, so after
            // doInBackground the listener never gets null.
            categories = new ArrayList<>(0);
        }
    }

    @Override
    public void onPostExecute() {
        if (listener != null) {
            listener.onLoadVideoCategory(categories);
        }
    }
}
