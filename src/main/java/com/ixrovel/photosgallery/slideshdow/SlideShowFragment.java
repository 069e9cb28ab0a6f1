/*
 * Plays an automatic slideshow of the shared photo list in a ViewFlipper, beginning at the index
 * given in the "start_from" argument. onViewCreated loads the list, adds one image view per photo
 * from that index on, then posts a main-thread runnable that advances one slide every 1800 ms,
 * cycling through four enter/exit animation pairs. Reaching the last photo, tapping the screen or
 * pressing back finishes the host activity with result code 98 and a "stop_position" extra.
 * onDestroy removes the pending runnable so no slide fires after teardown.
 */
package com.ixrovel.photosgallery.slideshdow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.extension.ImageViewKt;

import java.util.ArrayList;

public class SlideShowFragment extends BridgeBaseFragment {
    private ViewFlipper flipper;
    private Handler handler;
    /**
     * Photos before this index get no view, so flipper child i shows photo i + startPosition.
     */
    int startPosition;
    private final long delayMillis = 1800;
    Runnable slideRunnable;
    /**
     * Index into the animation pair list; it wraps to 0 after the last pair.
     */
    int animationIndex = 0;
    private  ArrayList photos;

    private void addImageViews(ArrayList<MediaStoreData> photos)
    {
        try
        {
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

            if(photos != null)
            {
                for(int i = 0; i < photos.size();i++)
                {
                    // Use the start position passed as arguments
                    if (startPosition <= i)
                    {
                        ImageView imageView = new ImageView(getContext());
                        // Loads from the content uri when one is present, otherwise from the file
                        // path.
                        ImageViewKt.loadImage( imageView, photos.get(i).uri != null ? photos.get(i).uri : photos.get(i).path);
                        imageView.setLayoutParams(parms);
                        flipper.addView(imageView);
                    }
                }
            }
        }
        catch (Exception igored)
        {

        }
    }

    public static SlideShowFragment newInstance(int startPosition) {
        SlideShowFragment fragment = new SlideShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("start_from", startPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finishes the host with result code 98 and the given photo index. It does nothing if the
     * fragment is no longer attached to an activity.
     */
    private void setResultAndFinish(int position) {
        if (getActivity() != null) {
            Intent result = new Intent();
            result.putExtra("stop_position", position);
            getActivity().setResult(98, result);
            getActivity().finish();
        }
    }

    private ArrayList buildAnimationPairs()
    {
        ArrayList<Pair<Integer, Integer>> animationPairs = new ArrayList<>();
        animationPairs.add(new Pair<>(R.anim.fade_in, R.anim.fade_out));
        animationPairs.add(new Pair<>(com.ixrovel.photosgallery.R.anim.rotate_up, R.anim.fade_out));
        animationPairs.add(new Pair<>(R.anim.slide_in_right, R.anim.fade_out));
        animationPairs.add(new Pair<>(com.ixrovel.photosgallery.R.anim.shrink_animation, R.anim.fade_out));
        return animationPairs;
    }

    private void hideSystemUi()
    {
        View visibility = getActivity().getWindow().getDecorView();
        visibility.setSystemUiVisibility(
                // Set the content to appear under the system bars.
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Keep the bars hidden while the user interacts
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showNextSlide(ArrayList<Pair<Integer, Integer>> animationPairs)
    {
        try
        {
            // Takes the current pair before advancing the index, so four calls use pairs 0, 1, 2
            // and 3, and the fifth call starts again at 0.
            Pair<Integer, Integer> pair = animationPairs.get(animationIndex);
            int enterAnim = pair.first;
            int exitAnim = pair.second;
            animationIndex++;

            if (animationPairs.size() == animationIndex)
            {
                animationIndex = 0;
            }
            // Calculate current position relative to start position
            int currentPosition = flipper.indexOfChild(flipper.getCurrentView());

            // The last flipper child has index photos.size() - startPosition - 1. For 10 photos
            // started at 3 there are 7 children, so the slideshow ends while child 6 is showing.
            // Otherwise the next tick is queued before this flip runs.
            if (photos.size() - startPosition - 1 != currentPosition) {
                handler.postDelayed(slideRunnable, delayMillis);
            } else {
                // Finishing the activity if reached last image
                handler.removeCallbacks(slideRunnable);
                // Reaching the end reports position 0, whereas a tap or back press reports the
                // photo being shown.
                setResultAndFinish(0);
            }

            Animation in = AnimationUtils.loadAnimation(getContext(), enterAnim);
            in.setDuration(500);
            Animation out = AnimationUtils.loadAnimation(getContext(), exitAnim);
            out.setDuration(500);

            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);

            flipper.showNext();
        }
        catch (Exception ignore)
        {
            
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.ixrovel.photosgallery.R.layout.fragment_slide_shdow, container, false);
    }

    @Override
    public void onDestroy() {
        try {
            if(handler != null)
            {
                // Stops the pending slide so the runnable cannot touch the flipper or finish the
                // activity after destruction.
                handler.removeCallbacks(slideRunnable);
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();

    }

    /**
     * Maps the visible child back to a photo index: with startPosition 3 and child 2 showing, the
     * result is photo 5. It does nothing before the view has been created.
     */
    public void finishAtCurrentPosition() {
        if (flipper != null) {
            int currentIndex = flipper.indexOfChild(flipper.getCurrentView());
            int stopPosition = currentIndex + startPosition;
            setResultAndFinish(stopPosition);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flipper = view.findViewById(com.ixrovel.photosgallery.R.id.imageFrame);

        // Get start position from arguments (passed from intent)
        if (getArguments() != null) {
            startPosition = getArguments().getInt("start_from", 0);
        }

        try
        {
            // If the holder throws, photos stays null and no image views are added.
            photos = (ArrayList) PhotoDataHolder.getPhotoList();
        }
        catch (Exception ignored)
        {

        }

        View contentView = view.findViewById(com.ixrovel.photosgallery.R.id.main_layout);

        // Tapping anywhere stops the slideshow and returns the index of the photo currently shown.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flipper != null) {
                    int currentIndex = flipper.indexOfChild(flipper.getCurrentView());
                    int stopPosition = currentIndex + startPosition;
                    setResultAndFinish(stopPosition);
                }
            }
        });

        if(photos != null)
        {
            addImageViews(photos);
        }

        // The handler, the animation list and the runnable are set up after the image views exist,
        // so the first tick sees a filled flipper.
        handler = new Handler(Looper.getMainLooper());
    
        ArrayList animations = buildAnimationPairs();
        slideRunnable = () -> showNextSlide(animations);
    
        if(handler != null)
        {
            // The first slide change comes 1800 ms after the view is created; showNextSlide posts
            // each later one itself.
            handler.postDelayed(slideRunnable, delayMillis);
        }
    
        // Relies on the fragment being attached at this point, since getActivity() is not checked
        // for null here.
        hideSystemUi();
    }
}
