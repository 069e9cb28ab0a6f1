/*
 * Tells DiffUtil how two ListItem lists differ. Items are matched by equal hashCode, and a matched
 * pair counts as unchanged when their getContentKey values are equal.
 */
package com.simplemobiletools.filemanager.pro;

import androidx.recyclerview.widget.DiffUtil;

import com.simplemobiletools.filemanager.pro.models.ListItem;

import java.util.List;

public class ListItemDiffCallback extends DiffUtil.Callback {
    private List<ListItem> oldList;
    private List<ListItem> newList;

    public ListItemDiffCallback(List<ListItem> oldList, List<ListItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The old item's content key must not be null, or equals throws NullPointerException.
        return this.oldList.get(oldItemPosition).getContentKey().equals(this.newList.get(newItemPosition).getContentKey());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Any two items with the same hashCode are treated as one row, so DiffUtil reports an
        // update or a move instead of a removal plus an insertion.
        return this.oldList.get(oldItemPosition).hashCode() == this.newList.get(newItemPosition).hashCode();
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
