/*
 * Hosts a full-screen slideshow. It reads the starting photo index from the launching intent's
 * "start_from" extra, builds the slideshow fragment with it and places that fragment in the
 * container view. On back press it first asks the fragment to finish the activity with the shown
 * photo's index as the result, then runs the normal back handling.
 */
package com.ixrovel.photosgallery.slideshdow;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixrovel.photosgallery.R;
import com.ixrovel.systemcompat.BackCompatActivity;

public class SlideShowActivity extends BackCompatActivity {
    SlideShowFragment slideShowFragment;

    private void attachSlideShowFragment() {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Attaches only when the fragment exists and is not yet added. commitAllowingStateLoss
            // lets the commit go through even after state has been saved.
            if (slideShowFragment != null && !slideShowFragment.isAdded()) {
                int id = findViewById(R.id.container).getId();
                fragmentTransaction.replace(id, slideShowFragment, slideShowFragment.getTag());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Return the current slide position as the result and finish
        if (slideShowFragment != null) {
            slideShowFragment.finishAtCurrentPosition();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        
        // Get the start position from intent and pass it to the fragment
        int startPosition = getIntent().getIntExtra("start_from", 0);
        slideShowFragment = SlideShowFragment.newInstance(startPosition);
        attachSlideShowFragment();
    }
}
