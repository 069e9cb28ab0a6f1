/*
 * Shows each OpenSubtitleItem's file name as a radio button row and keeps a single selected index.
 * A tap records the index, redraws the row that was checked before so it clears, and reports the
 * position to the listener.
 */
package com.velvodor.fenster.subtitle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.fenster.R;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;

import java.util.List;

public class SubtitleRecyclerViewAdapter extends RecyclerView.Adapter<SubtitleRecyclerViewAdapter.ViewHolder> {

    private final List items;
    /**
     * -1 means no row is checked.
     */
    private int selectedIndex = -1;
    private final OnListItemInteractionListener interactionListener;

    interface OnListItemInteractionListener {
        void onItemSelected(int position);
    }

    public SubtitleRecyclerViewAdapter(List items, OnListItemInteractionListener interactionListener) {
        this.items = items;
        this.interactionListener = interactionListener;
    }

    @Override
    public SubtitleRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_subtitleitem, parent, false);
        return new SubtitleRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubtitleRecyclerViewAdapter.ViewHolder holder, final int position) {
        OpenSubtitleItem item = (OpenSubtitleItem) items.get(position);
        holder.radioButton.setText(item.getSubFileName());
        // Checked state comes only from selectedIndex, so a recycled row does not keep an old
        // check.
        holder.radioButton.setChecked(this.selectedIndex == position);
        // The listener captures the position that was bound.
        holder.radioButton.setOnClickListener(view -> selectItem(position, view));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton radioButton;
        public ViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view;
        }
    }

    /**
     * Ignores taps when there is no listener. The clicked radio already shows as checked from the
     * tap; only the previous row needs a redraw, e.g. choosing row 5 after row 2 rebinds row 2 as
     * unchecked.
     */
    private void selectItem(int position, View view) {
        if(interactionListener == null) return;

        if(this.selectedIndex != position && this.selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        }
        this.selectedIndex = position;
        interactionListener.onItemSelected(position);
    }
}
