/*
 * Hosts one of two list fragments, chosen by the FRAGMENT extra, and is the listener for both. A
 * value containing "playlist" shows the playlist fragment, and picking a playlist opens
 * YtubePlaylistItemScreen with its ID and NAME. Any other value, or no value, shows the country
 * picker. Picking a country saves its code and name as the REGION_CODE and REGION_NAME
 * preferences, returns the name in a RESULT_OK result and closes the screen.
 */
package com.ixrovel.music.ytube;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.api.services.youtube.model.I18nRegion;
import com.google.api.services.youtube.model.Playlist;
import com.ixrovel.music.videoplayer.PreferenceHelper;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.playlist.YTubePlayListFragment;
import com.ixrovel.music.ytube.region.YTubeRegionItemFragment;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CommonUtils;

import es.dmoral.toasty.Toasty;

public class YtubeRegionScreen extends BaseActivityParent implements YTubeRegionItemFragment.OnListFragmentInteractionListener, YTubePlayListFragment.OnListFragmentInteractionListener {
    private Toolbar toolbar;
    public static String FRAGMENT = "FRAGMENT";

    private void openYTubePlaylistFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        YTubePlayListFragment fragment = YTubePlayListFragment.newInstance(1);
        fragmentTransaction.replace(com.google.android.material.R.id.container, fragment, "playlist");
        // Neither open method adds the transaction to the back stack, so Back on the first list
        // leaves the activity instead of emptying the container.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void openYTubeRegionFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        YTubeRegionItemFragment fragment = YTubeRegionItemFragment.newInstance(1);
        fragmentTransaction.replace(com.google.android.material.R.id.container, fragment, "datafragment");
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that it is in place
        // when views inflate.
        CommonUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ytube_region_screen);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarFont();

        String fragmentName = getIntent().getStringExtra(FRAGMENT);

        // This is a substring match, so any extra containing "playlist" selects the playlist list,
        // and a missing extra falls to the country picker.
        if (fragmentName != null && fragmentName.contains("playlist")) {
            toolbar.setTitle("My playlist");
            openYTubePlaylistFragment();
        } else {
            toolbar.setTitle("Choose country");
            openYTubeRegionFragment();
        }

        loadAds();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRegionListFragmentInteraction(I18nRegion item) {

        String regionName = item.getSnippet().getName();

        // Only the display name is checked here, while the stored code comes from getGl.
        if (!TextUtils.isEmpty(regionName)) {

            // getCountryCodeFromDevice reads REGION_CODE before any other source, so this choice
            // overrides the device-derived country in later API calls.
            PreferenceHelper.putString(getApplicationContext(), "REGION_CODE", item.getSnippet().getGl());
            PreferenceHelper.putString(getApplicationContext(), "REGION_NAME", item.getSnippet().getName());

            Intent intent = new Intent();
            intent.putExtra("REGION", (regionName));
            // The result is set before finish so that the calling screen receives the REGION
            // extra.
            setResult(RESULT_OK, intent);
            com.ixrovel.themelibrary.AnalyticsUtils.logEvent(YtubeRegionScreen.this, "OnlineVideos_ThreeDots", "Country", regionName);
            Toast toast = Toasty.success(getApplicationContext(), "Thanks! " + regionName + " region saved for online video", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

            finish();
        } else {
            Toasty.error(getApplicationContext(), "Sorry! error in change country.").show();
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("blank country in online search"));
        }


    }

    // Open YouTube's playlist
    @Override
    public void onYTubePlaylistFragmentInteraction(Playlist item) {
        // ID and NAME are the extras that YtubePlaylistItemScreen.onCreate reads to load and title
        // the playlist.
        Intent playListItemScreen = new Intent(YtubeRegionScreen.this, YtubePlaylistItemScreen.class);
        playListItemScreen.putExtra("ID", item.getId());
        playListItemScreen.putExtra("NAME", item.getSnippet().getTitle());
        startActivity(playListItemScreen);

    }

}
