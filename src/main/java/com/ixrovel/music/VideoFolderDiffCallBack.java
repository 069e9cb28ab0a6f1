/*
 * Gives DiffUtil the sizes of an old and a new list of VideoFolderinfo entries, plus a per-item
 * comparison between them.
 */
package com.ixrovel.music;

import androidx.recyclerview.widget.DiffUtil;

import com.velvodor.fenster.model.VideoFolderinfo;

import java.util.List;

public class VideoFolderDiffCallBack extends DiffUtil.Callback {
    /**
     * Raw lists; each element is cast to VideoFolderinfo, so other element types throw
     * ClassCastException.
     */
    private List oldList;
    private List newList;

    public VideoFolderDiffCallBack(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two entries count as the same item when their hashCode values are equal.
        return ((VideoFolderinfo) oldList.get(oldItemPosition)).hashCode() == ((VideoFolderinfo) newList.get(newItemPosition)).hashCode();
    }
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        VideoFolderinfo oldVideoinfo = (VideoFolderinfo) oldList.get(oldItemPosition);
        VideoFolderinfo newVideoinfo = (VideoFolderinfo) newList.get(newItemPosition);
        // Contents match when the folder paths are equal; a null old path throws
        // NullPointerException.
        return (oldVideoinfo.folderPath.equals(newVideoinfo.folderPath));
    }
}
