package com.ixrovel.music;

import android.view.View;

import com.ixrovel.music.fragments.VideoFolderFragment;

/**
 * The home dashboard: the video folder home with its sections, shown as the root screen or in
 * place of the folder list. The tapped folder position is kept so the row can be refreshed when
 * the folder screen returns.
 */
public class DashboardFragment extends VideoFolderFragment {
    private boolean folderMode;
    private boolean replacedFolder;

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setReplacedFolder(boolean replacedFolder) {
        this.replacedFolder = replacedFolder;
    }

    public void setClickedPosition(int position) {
        selectedIndex = position;
    }

    public void setPendingPosition(int position) {
        selectedIndex = position;
    }

    public void refreshOnBackStackChange(boolean refresh) {
        if (refresh && isAdded()) {
            notifyAdapter();
        }
    }

    public void setFragmentVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void openCustomizeHome() {
        openEditHome();
    }

    /**
     * The dashboard lists its rows with the folder home's adapter, so it holds no DashboardAdapter.
     */
    public DashboardAdapter getDashboardAdapter() {
        return null;
    }
}
