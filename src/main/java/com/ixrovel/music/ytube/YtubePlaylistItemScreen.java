/*
 * Shows the items of one playlist and records a tapped video in the local YouTube video table.
 * onCreate reads the playlist id and title from the ID and NAME extras that YtubeRegionScreen
 * sends, and hosts a YtubePlaylistItemFragment for that id. A tap on an item starts
 * GetVideoDetailsFromVideoIdAsyncTask. Its videoDetailsFetch callback formats the duration, view
 * count and publish date, then either inserts the video or refreshes its recently-played time
 * through YouTubeDatabase.
 */
package com.ixrovel.music.ytube;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import com.ixrovel.music.ytube.homepage.topplaylist.GetVideoDetailsFromVideoIdAsyncTask;
import com.ixrovel.music.ytube.playlist.YtubePlaylistItemFragment;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class YtubePlaylistItemScreen extends BaseActivityParent
        implements YtubePlaylistItemFragment.OnListFragmentInteractionListener, GetVideoDetailsFromVideoIdAsyncTask.VideoDetailsListener {
    private Toolbar toolbar;
    public static String FRAGMENT = "FRAGMENT";

    // Parses an ISO 8601 duration (e.g. PT1H2M3S) into milliseconds
    public long getDuration(String duration) {
        try {
            // Worked case: PT1H2M3S leaves 1H2M3S after the cut. The H pass adds 1 × 3600 × 1000 =
            // 3,600,000 and leaves 2M3S, the M pass adds 120,000 and leaves 3S, and the S pass
            // adds 3,000, for a total of 3,723,000. Units that are absent are skipped, so PT4M
            // gives 240,000.
            String durationGet = duration.substring(2);
            Object[][] divisors = {{"H", 3600}, {"M", 60}, {"S", 1}};
            long result = 0, tmp;
            for (int i = 0; i < 3; i++) {
                int index = durationGet.indexOf((String) divisors[i][0]);
                if (index != -1) {
                    String value = durationGet.substring(0, index);
                    tmp = Integer.parseInt(value) * (int) divisors[i][1];
                    result = result + (int) (tmp * 1000);
                    // Dropping the consumed number and its letter means the next unit's
                    // substring(0, index) holds only that unit's digits.
                    durationGet = durationGet.substring(value.length() + 1);
                }
            }

            return result;
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("get Duration issue", e));

            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment back stack is popped first, and the activity closes only when that stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate and setContentView, the point at which an
        // activity's theme must already be in place for inflated views.
        CommonUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ytube_region_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarFont();

        // These extras are set by YtubeRegionScreen.onYTubePlaylistFragmentInteraction.
        String playListID = getIntent().getStringExtra("ID");
        String playListName = getIntent().getStringExtra("NAME");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        YtubePlaylistItemFragment fragment = YtubePlaylistItemFragment.newInstance(playListID, 1);
        fragmentTransaction.replace(com.google.android.material.R.id.container, fragment, "playlistitefragment");
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // in that case the replacement can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle(playListName);

        loadAds();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it pops fragments before it leaves the
            // screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onYTubePlayListItemFragmentInteraction(PlaylistItem item) {
        // Only items whose resource carries a video id start a details fetch, and this activity is
        // passed to the task as its listener.
        if (item.getSnippet().getResourceId().getVideoId() != null) {
            GetVideoDetailsFromVideoIdAsyncTask asyncTask = new
                    GetVideoDetailsFromVideoIdAsyncTask(item.getSnippet().getResourceId().getVideoId(), YtubePlaylistItemScreen.this, this);
            asyncTask.execute();
        }
    }


    @Override
    public void videoDetailsFetch(List<Video> items) {
        // A null or empty result leaves the database untouched, and only the first video in the
        // list is used.
        if (items != null && items.size() > 0) {

            Video item = items.get(0);
            VideoSnippet videoSnippet = item.getSnippet();
            // getDuration gives milliseconds, which are cast to int for
            // CommonUtils.formatDuration.
            String videoDuration = CommonUtils.formatDuration((int) getDuration(item.getContentDetails().getDuration()));
            String videoViewCount = CommonUtils.formatCount(item.getStatistics().getViewCount()) + " views";
            DateTime date = videoSnippet.getPublishedAt();
            // DateFormat.parse reads from the start of the text and ignores what follows, so the
            // fraction and zone suffix of the RFC 3339 string are dropped and the time is read in
            // the device's default zone.
            SimpleDateFormat youtubeDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat finalDate = new SimpleDateFormat("MMM dd,yyyy");

            // YouTube's video published time
            String Published = "";
            try {
                Published = finalDate.format(youtubeDate.parse(date.toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            YTVideoDbModel model = new YTVideoDbModel();
            model.videoId = item.getId();
            model.videoTitle = videoSnippet.getTitle();
            model.videoChannelTitle = videoSnippet.getChannelTitle();
            model.videoDuration = (videoDuration);
            model.high_res_thumnail = videoSnippet.getThumbnails().getHigh().getUrl();
            model.videoViewCount = (videoViewCount);
            model.timestamp = (System.currentTimeMillis());
            // A new row gets the same instant for both its creation timestamp and its
            // recently-played time.
            model.recentPlayed = (model.timestamp);
            model.publishedTime = (Published);

            boolean status = YouTubeDatabase.getDatabase(YtubePlaylistItemScreen.this).ytVideoDaoInterface().containsVideoId(item.getId());
            // For a video that is already stored, only its recently-played time is refreshed, with
            // a new currentTimeMillis. The model built above is inserted only for ids that are not
            // yet present.
            if (status) {
                YouTubeDatabase.getDatabase(YtubePlaylistItemScreen.this).ytVideoDaoInterface().updateRecentlyPlayed(item.getId(), System.currentTimeMillis());
            } else {
                YouTubeDatabase.getDatabase(YtubePlaylistItemScreen.this).ytVideoDaoInterface().insert(model);
            }
        }

    }
}
