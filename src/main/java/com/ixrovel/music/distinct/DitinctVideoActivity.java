/*
 * Hosts a single list screen for duplicate media: it reads a path, a title and a filter from the
 * launching intent or from saved state, then puts either a video list or a photo list into the
 * container. It shows an ad banner and passes some activity results on to the fragment on screen.
 * Tapping a video stores the list in a shared holder and opens the player. Back and the toolbar up
 * arrow both finish with RESULT_OK and a custom exit animation.
 */
package com.ixrovel.music.distinct;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.material.R;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.photosgallery.fragments.PhotosItemFragment;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.themelibrary.AdVisibilityListener;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import player.VideoPlayerNewActivity;
import vc.VideoListAdapter;

public class DitinctVideoActivity extends AppCompatActivity implements PhotosItemFragment.OnMediaListSelectedListener, DistinctVideoFragment.OnListFragmentInteractionListener, VideoListAdapter.OnVideoSelectedListener, AdVisibilityListener
{
    String path;
    /**
     * Written to the saved-state bundle under "colom_count" along with the other fields.
     */
    int columnCount = 1;
    Toolbar toolbar;
    private AdView adView;

    String title="Duplicate files";

    @Override
    public void onMediaListSelected(ArrayList<MediaStoreData> mediaList, int position){

    }

    @Override
    public void onVideoSelected(VideoFileInfo videoFileInfo)
    {

    }

    /**
     * Replaces whatever is in the container. commitAllowingStateLoss lets this commit even after
     * state has been saved, at the cost of the change being lost if the activity is then restored.
     */
    private void showPhotosFragment()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, PhotosItemFragment.newInstance(2,null,true));
        ft.commitAllowingStateLoss();
    }

    private void showVideosFragment()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The video list gets the folder path read in onCreate, so path must be set before this
        // runs.
        ft.replace(R.id.container, DistinctVideoFragment.newInstance(2, path, true));
        ft.commitAllowingStateLoss();
    }


    /**
     * The banner shows only when the global AdsConfig flag allows ads. Any exception while
     * building or loading the request hides the banner instead of crashing.
     */
    private void loadAds()
    {
        try {
            if (!com.ixrovel.themelibrary.AdsConfig.adsDisabled)
            {
                adView.setVisibility(View.VISIBLE);
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            else
            {
                adView.setVisibility(View.GONE);

            }
        } catch (Exception e)
        {
            adView.setVisibility(View.GONE);
        }

    }


    // Passing true hides the ad banner, false shows it
    @Override
    public void setAdVisible(boolean isShowAd)
    {
        if(adView!=null) {
            if (isShowAd) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns null when nothing has been added to the container yet, for example when the filter
     * was neither 0 nor 1.
     */
    protected Fragment getCurrentFragment()
    {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // Hand these request results on to the fragment being shown
        if((requestCode == 20108||requestCode == 20103) && getCurrentFragment()!=null)
        {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Sets RESULT_OK with an empty intent before finishing. The transition override comes
        // after finish() so that it applies to this activity's exit.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(com.ixrovel.music.videoplayer.R.anim.scale_to_center, com.ixrovel.music.videoplayer.R.anim.push_down_out);
    }

    /**
     * Picks which list is shown: 0 shows videos, 1 shows photos, and any other value leaves the
     * container empty.
     */
    private int filter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated views use it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_duplicate_video);
        toolbar =  findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);
        // On first launch all three values come from the intent extras. On recreation they come
        // from the bundle that onSaveInstanceState filled under the same keys.
        if (savedInstanceState == null)
        {
            title = getIntent().getExtras().getString("Title");
            path = getIntent().getExtras().getString("Path");
            filter=getIntent().getExtras().getInt("FILTER");
        } else
            {
            title = savedInstanceState.getString("Title");
            filter=savedInstanceState.getInt("FILTER");
                path = savedInstanceState.getString("Path");
            }
            toolbar.setTitle(getResources().getString(com.ixrovel.music.videoplayer.R.string.duplicate_files));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView = findViewById(com.ixrovel.music.videoplayer.R.id.adView);
        loadAds();

        // This also runs on recreation, so the fragment that the fragment manager restored is
        // replaced by a fresh instance.
        int filt=filter;
        if(filt==0)
        {
            showVideosFragment();
        }
        else if(filt==1)
        {
            showPhotosFragment();
        }

    }

    @Override
    public void onListFragmentInteraction(List<VideoFileInfo> mediaList, int position) {
        // For a non-empty list, the whole list goes into ExoPlayerDataHolder and the player opens
        // at the tapped position. A null or empty list only shows a toast.
        if (mediaList!=null && mediaList.size() > 0) {
            ExoPlayerDataHolder.g(mediaList);
            VideoPlayerNewActivity.startPlayer(DitinctVideoActivity.this, 0L, position);
        } else {
            Toast.makeText(DitinctVideoActivity.this, "Sorry! Seems That Video(s) list is empty", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes through onBackPressed, so it returns the same result and plays the
        // same animation as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back when savedInstanceState is not null.
        outState.putString("Path", path);
        outState.putString("Title",title);
        outState.putInt("FILTER",filter);
        outState.putInt("colom_count", columnCount);
        super.onSaveInstanceState(outState);
    }
}
