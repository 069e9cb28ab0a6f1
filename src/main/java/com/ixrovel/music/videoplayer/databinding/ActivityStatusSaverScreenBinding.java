/*
 * Binds the activity_status_saver_screen layout, whose root is a LinearLayout, into typed fields.
 * The fields cover its photo, video and status sections, a horizontal scroll container, a toolbar
 * and a ViewPager. inflate builds the view tree without attaching it, optionally adds it to a
 * parent, and then calls bind. bind looks up all twelve required children one at a time in a fixed
 * order and constructs the binding only after the last lookup succeeds. The first missing ID stops
 * the search and is named in the thrown exception.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.music.videoplayer.R;

public final class ActivityStatusSaverScreenBinding implements ViewBinding {
    /**
     * The root is kept private and reached only through getRoot. Every other field is public and
     * final, and the constructor sets each one once.
     */
    private final LinearLayout root;
    public final ImageView icPhoto;
    public final ImageView icStatusAd;
    public final ImageView icVideo;
    public final LinearLayout photoSection;
    public final TextView photoText;
    /**
     * The photo and video sections appear to sit inside this horizontal scroll container. Code
     * that changes the tab row should go through these fields rather than new lookups.
     */
    public final HorizontalScrollView scrollView;
    public final TextView statusAdText;
    public final LinearLayout statusSaver;
    /**
     * This is the AppCompat Toolbar type, so the layout must declare the androidx widget under
     * this ID. Otherwise the lookup in bind fails its cast.
     */
    public final Toolbar toolbar;
    public final LinearLayout videoSection;
    public final TextView videoText;
    public final ViewPager viewpager;

    /**
     * Private, so the only way to get an instance is through bind, once all twelve views are known
     * to be non-null.
     */
    private ActivityStatusSaverScreenBinding(@NonNull LinearLayout root, @NonNull ImageView icPhoto,
            @NonNull ImageView icStatusAd, @NonNull ImageView icVideo, @NonNull LinearLayout photoSection,
            @NonNull TextView photoText, @NonNull HorizontalScrollView scrollView, @NonNull TextView statusAdText,
            @NonNull LinearLayout statusSaver, @NonNull Toolbar toolbar, @NonNull LinearLayout videoSection,
            @NonNull TextView videoText, @NonNull ViewPager viewpager) {
        this.root = root;
        this.icPhoto = icPhoto;
        this.icStatusAd = icStatusAd;
        this.icVideo = icVideo;
        this.photoSection = photoSection;
        this.photoText = photoText;
        this.scrollView = scrollView;
        this.statusAdText = statusAdText;
        this.statusSaver = statusSaver;
        this.toolbar = toolbar;
        this.videoSection = videoSection;
        this.videoText = videoText;
        this.viewpager = viewpager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityStatusSaverScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStatusSaverScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent for its layout parameters but left unattached. The
        // add is done separately below, so the view is added at most once.
        View root = inflater.inflate(R.layout.activity_status_saver_screen, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStatusSaverScreenBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // id always names the view currently being looked up. For example, if toolbar is absent,
        // id is R.id.toolbar at the break, the message names it, and video_section, video_text and
        // viewpager are never looked up.
        missingId: {
            id = R.id.ic_photo;
            // The generic lookup casts by assignment, so a view of the wrong type under this ID
            // throws ClassCastException instead of reaching the missing-view message.
            ImageView icPhoto = ViewBindings.findChildViewById(rootView, id);
            if (icPhoto == null) {
                break missingId;
            }
            id = R.id.ic_status_ad;
            ImageView icStatusAd = ViewBindings.findChildViewById(rootView, id);
            if (icStatusAd == null) {
                break missingId;
            }
            id = R.id.ic_video;
            ImageView icVideo = ViewBindings.findChildViewById(rootView, id);
            if (icVideo == null) {
                break missingId;
            }
            id = R.id.photo_section;
            LinearLayout photoSection = ViewBindings.findChildViewById(rootView, id);
            if (photoSection == null) {
                break missingId;
            }
            id = R.id.photo_text;
            TextView photoText = ViewBindings.findChildViewById(rootView, id);
            if (photoText == null) {
                break missingId;
            }
            id = R.id.scroll_view;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.status_ad_text;
            TextView statusAdText = ViewBindings.findChildViewById(rootView, id);
            if (statusAdText == null) {
                break missingId;
            }
            id = R.id.status_saver;
            LinearLayout statusSaver = ViewBindings.findChildViewById(rootView, id);
            if (statusSaver == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.video_section;
            LinearLayout videoSection = ViewBindings.findChildViewById(rootView, id);
            if (videoSection == null) {
                break missingId;
            }
            id = R.id.video_text;
            TextView videoText = ViewBindings.findChildViewById(rootView, id);
            if (videoText == null) {
                break missingId;
            }
            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a LinearLayout. Constructor
            // arguments must follow the declared parameter order, since several share a type and
            // would compile if swapped.
            return new ActivityStatusSaverScreenBinding((LinearLayout) rootView, icPhoto, icStatusAd,
                    icVideo, photoSection, photoText, scrollView, statusAdText, statusSaver, toolbar,
                    videoSection, videoText, viewpager);
        }
        // The numeric ID is turned into its resource name so the message identifies which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
