/*
 * Triggers paged loading for a RecyclerView: on each scroll it finds the last visible position and
 * calls onLoadMore when that position plus visibleThreshold exceeds the item count. The loading
 * flag, currentPage and previousTotalItemCount keep a load from firing again while one is
 * outstanding. loading is set true when a load starts and is never cleared by this class, so the
 * owner must set the public field back to false once new items arrive. resetState restarts paging
 * after the data is replaced.
 */
package com.ixrovel.themelibrary.ui;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener
{
    // The minimum amount of items to have below your current scroll position before loading more.
    private final int visibleThreshold;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = false;
    // Sets the starting page index
    private int startingPageIndex = 0;
    private int mAdcount = 0;

    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Only a LinearLayoutManager can be given here; a staggered grid manager must be set through
     * setLayoutManager.
     */
    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, int visibleThreshold)
    {
        this.mLayoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }


    /**
     * Returns the largest entry, e.g. 7 for {3, 7, 5}; an empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }



    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        if(mLayoutManager!=null) {
            // Stays 0 for any other layout manager type, so a load then fires only when
            // visibleThreshold alone exceeds the item count.
            int lastVisibleItemPosition = 0;
            int totalItemCount = mLayoutManager.getItemCount();
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                // get maximum element within the list
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);

            } else if (mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            }

            // A smaller count means the data was cleared or replaced, so paging restarts; an empty
            // list also blocks loading until the flag is cleared.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            if (loading && (totalItemCount > previousTotalItemCount)) {
                previousTotalItemCount = totalItemCount;
            }
            Log.d("@ROBIN b4", "@ROBIN PAGE - LOAD MORE " + loading + " lastVisibleItemPosition + visibleThreshold "
                    + lastVisibleItemPosition + visibleThreshold + " totalItemCount" + totalItemCount);
            // Example with threshold 5 and 20 items: last visible position 15 gives 20, not above
            // 20, so nothing happens; position 16 gives 21, so page 0 becomes 1 and onLoadMore(1,
            // 20, view) runs.
            if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount, view);
                Log.d("@ROBIN aftr", "@ROBIN PAGE - LOAD MORE " + currentPage);
                loading = true;
            }

        }
    }


    /**
     * Sets loading true as well, so after a reset no load fires until the owner clears loading.
     */
    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }


    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);


    public void setAdCount(int i) {
        mAdcount = i;
    }

    /**
     * A null manager turns onScrolled into a no-op.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

}
