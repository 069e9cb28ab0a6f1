/*
 * Binds the activity_search_video layout into typed public fields. Its root is a ConstraintLayout
 * holding an ad frame, two search bars, folder and video tab labels, a tab row and a ViewPager.
 * inflate creates the view tree and hands its root to bind. bind looks up each required child by
 * ID in a fixed order and wraps the three included layouts in their own binding classes. Only then
 * does it call the private constructor, so a caller never receives a partly filled binding.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.music.databinding.SearchBarWithVoiceSearchBinding;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public final class ActivitySearchVideoBinding implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * These three fields hold nested bindings for included layouts, not the raw views. Each is
     * built by the included layout's own bind method from the view found under its ID.
     */
    public final AdframeLayoutBinding adLayout;
    public final SearchBarWithVoiceSearchBinding llSearchTopBar;
    public final YtubeSearchBarBinding llYtubeSearchBar;
    public final TextView tabFolder;
    public final TextView tabVideo;
    public final LinearLayout videoSearchTab;
    public final ViewPager viewPagerVideoSearch;

    /**
     * Private, so instances come only from bind, after every view has been found non-null.
     */
    private ActivitySearchVideoBinding(@NonNull ConstraintLayout root, @NonNull AdframeLayoutBinding adLayout,
            @NonNull SearchBarWithVoiceSearchBinding llSearchTopBar, @NonNull YtubeSearchBarBinding llYtubeSearchBar,
            @NonNull TextView tabFolder, @NonNull TextView tabVideo, @NonNull LinearLayout videoSearchTab,
            @NonNull ViewPager viewPagerVideoSearch) {
        this.root = root;
        this.adLayout = adLayout;
        this.llSearchTopBar = llSearchTopBar;
        this.llYtubeSearchBar = llYtubeSearchBar;
        this.tabFolder = tabFolder;
        this.tabVideo = tabVideo;
        this.videoSearchTab = videoSearchTab;
        this.viewPagerVideoSearch = viewPagerVideoSearch;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySearchVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent so it gets the right layout parameters, but it is
        // not attached here. The optional add happens next, so the view is added at most once.
        View root = inflater.inflate(R.layout.activity_search_video, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchVideoBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // id is assigned before each lookup, so after a break it holds the ID of the first view
        // not found. For example, if tab_folder is found and tab_video is not, the message names
        // tab_video, and video_search_tab and view_pager_video_search are never looked up.
        missingId: {
            id = R.id.ad_layout;
            View adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }
            // An included layout's root is wrapped in its generated binding right after it is
            // found, before the next lookup runs.
            AdframeLayoutBinding binding_adLayout = AdframeLayoutBinding.bind(adLayout);
            id = R.id.ll_search_top_bar;
            View llSearchTopBar = ViewBindings.findChildViewById(rootView, id);
            if (llSearchTopBar == null) {
                break missingId;
            }
            SearchBarWithVoiceSearchBinding binding_llSearchTopBar = SearchBarWithVoiceSearchBinding.bind(llSearchTopBar);
            id = R.id.ll_ytube_search_bar;
            View llYtubeSearchBar = ViewBindings.findChildViewById(rootView, id);
            if (llYtubeSearchBar == null) {
                break missingId;
            }
            YtubeSearchBarBinding binding_llYtubeSearchBar = YtubeSearchBarBinding.bind(llYtubeSearchBar);
            id = R.id.tab_folder;
            // findChildViewById is generic, so the view is cast by this assignment. A view of
            // another type under this ID fails with ClassCastException rather than taking the
            // missing-view path.
            TextView tabFolder = ViewBindings.findChildViewById(rootView, id);
            if (tabFolder == null) {
                break missingId;
            }
            id = R.id.tab_video;
            TextView tabVideo = ViewBindings.findChildViewById(rootView, id);
            if (tabVideo == null) {
                break missingId;
            }
            id = R.id.video_search_tab;
            LinearLayout videoSearchTab = ViewBindings.findChildViewById(rootView, id);
            if (videoSearchTab == null) {
                break missingId;
            }
            id = R.id.view_pager_video_search;
            ViewPager viewPagerVideoSearch = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerVideoSearch == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout.
            return new ActivitySearchVideoBinding((ConstraintLayout) rootView, binding_adLayout,
                    binding_llSearchTopBar, binding_llYtubeSearchBar, tabFolder, tabVideo,
                    videoSearchTab, viewPagerVideoSearch);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
