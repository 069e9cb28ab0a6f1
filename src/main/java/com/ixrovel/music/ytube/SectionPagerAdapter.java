/*
 * Supplies the fragments for a three-page tab pager. getItem chooses each page's fragment by
 * position and by whether local videos are enabled. instantiateItem records each created or
 * restored fragment in a public array so callers can reach live pages by index. saveState returns
 * null, so no fragment state is saved for the pager.
 */
package com.ixrovel.music.ytube;

import android.content.Context;
import android.os.Environment;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.firebase.database.annotations.NotNull;
import com.ixrovel.music.FragmentYoutubeCategories;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.themelibrary.TagModel;

import java.util.List;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    Context mContext;
    List<TagModel> modelList;
    public Fragment[] fragments;
    private final boolean isLocalVideosShow;

    SectionPagerAdapter(FragmentManager fm, int NumberOfTabs, List<TagModel> mod, Context context,boolean showLocalVideo) {
        super(fm);
        this.mNumOfTabs = NumberOfTabs;
        this.modelList = mod;
        this.mContext = context;

        // The array is sized from the tab count given by the caller, while getCount is fixed at 3.
        fragments = new Fragment[mNumOfTabs];
        this.isLocalVideosShow = showLocalVideo;
    }

    @Override
    @NonNull
    public Fragment getItem(int position)
    {
        if (position == 0)
        {
            return YouTubeHomePageFragment.Companion.newInstance();
        }
        // With local videos off, position 1 falls through to the final else and shows genres.
        if (position == 1 && isLocalVideosShow)
        {
            return VideoListFragment.newInstance(1, Environment.getExternalStorageDirectory().getPath(),null,true,false,"COMING_FROM_RECENT","RecentAdded",false,false,true);
        }

        // Example: position 2 always gives categories; any other position not handled above, such
        // as 1 with the flag off, gives genres.
        if (position == 2){
            return FragmentYoutubeCategories.Companion.newInstance(this.modelList);

        }else {
            return GenresFragment.Companion.newInstance();
        }

    }


    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored by the FragmentManager instead of calling
        // getItem, so the array records what is actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }
    @Override
    public Parcelable saveState() {
        return null;
    }
    @Override
    public int getCount() {
        return 3;
    }


}
