/*
 * Callbacks for a tapped list row and for its remove button.
 */
package com.velvodor.fenster.exoplayer;

public interface RecyclerViewItemClickListener {
    public void onItemClick(int pos);

    public void onRemoveClick(int pos);
}
