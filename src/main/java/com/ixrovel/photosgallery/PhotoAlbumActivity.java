/*
 * Sets up the themed album screen, places an AlbumFragment in its container on first creation, and
 * opens a tapped album in PhotoAlbumDetailActivity for a result. Results that come back to the
 * activity are passed to whatever fragment currently sits in the container, so the album grid sees
 * the results of screens it started. Banner ad visibility follows the calls to
 * onAdVisibilityChanged.
 */
package com.ixrovel.photosgallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixrovel.photosgallery.databinding.ActivityPhotoAlbumBinding;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.model.AlbumModel;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.ThemeUtils;

/**
 * The photo albums screen: hosts AlbumFragment and opens an album in PhotoAlbumDetailActivity.
 * Results of the screens that the album grid starts come back here and go on to the fragment.
 */
public class PhotoAlbumActivity extends BaseActivityParent implements AlbumFragment.OnListFragmentInteractionListener, BannerAdListener {

    private ActivityPhotoAlbumBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that the theme is in place when the layout is inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.title.setText(com.ixrovel.themelibrary.R.string.photos);
        binding.imgBack.setOnClickListener(v -> onBackPressed());
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.photoAlbumContainer.getId(), AlbumFragment.newInstance(2, false))
                    .commit();
        }
        loadAds();
    }

    /**
     * A media store album is opened by its bucket id; one without (Telegram, saved statuses) by
     * its folder.
     */
    @Override
    public void onAlbumClicked(AlbumModel albumModel) {
        Intent intent = new Intent(this, PhotoAlbumDetailActivity.class);
        intent.putExtra("BUCKET_NAME", albumModel.getBucketName());
        // An album with a non-empty path sends it as the "bucket_id" extra; otherwise its album
        // key goes as the "path" extra.
        if (!TextUtils.isEmpty(albumModel.getPath())) {
            intent.putExtra("bucket_id", albumModel.getPath());
        } else {
            intent.putExtra("path", albumModel.getAlbumKey());
        }
        startActivityForResult(intent, 3769);
    }

    @Override
    public void onAdVisibilityChanged(boolean isHidden) {
        if (isHidden) {
            hideAd();
        } else {
            resumeAndShowAd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(binding.photoAlbumContainer.getId());
        // Nothing is forwarded when the container holds no fragment.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
