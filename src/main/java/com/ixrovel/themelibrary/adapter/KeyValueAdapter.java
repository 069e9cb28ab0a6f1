/*
 * Shows KeyValueModel entries as key/value rows in a RecyclerView, optionally in white text. When
 * loading is requested, row 1 shows a spinning loader instead of its value while that value is
 * "0".
 */
package com.ixrovel.themelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.KeyValueModel;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ui.AppProgressWheel;

import java.util.ArrayList;

public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.ViewHolder> {

    /**
     * Raw list; each element is cast to KeyValueModel when bound, so any other element type fails
     * with a ClassCastException at bind time.
     */
    private ArrayList items;

    private final Boolean whiteText;
    private final Boolean showLoader;

    public KeyValueAdapter(ArrayList passedItems, Boolean whiteText, Boolean isLoading) {
        // Keeps the caller's list itself, so later changes to it show up after the adapter is
        // notified.
        items = passedItems;
        this.whiteText = whiteText;
        showLoader = isLoading;
    }

    public int getItemCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.keyText.setText(((KeyValueModel) items.get(position)).getKey());
        viewHolder.valueText.setText(((KeyValueModel) items.get(position)).getValue());
        // The loader appears only when all three hold: showLoader is true, the position is 1 and
        // the value is exactly "0". E.g. row 1 holding "0" spins, while row 1 holding "12" shows
        // its text. Both branches set both visibilities because holders are recycled between rows.
        if (!showLoader || position != 1 || !((KeyValueModel) items.get(position)).getValue().equals("0")) {
            viewHolder.loader.setVisibility(View.GONE);
            viewHolder.valueText.setVisibility(View.VISIBLE);

        } else {
            viewHolder.loader.spin();
            viewHolder.loader.setVisibility(View.VISIBLE);
            viewHolder.valueText.setVisibility(View.GONE);
        }
    }

    public KeyValueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.key_value_list_item, parent, false), this.whiteText);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView keyText;
        TextView valueText;
        AppProgressWheel loader;

        ViewHolder(View itemLayout, Boolean whiteText) {
            super(itemLayout);
            this.keyText = itemLayout.findViewById(R.id.keytextid);
            this.valueText = itemLayout.findViewById(R.id.valuetextid);
            this.loader = itemLayout.findViewById(R.id.loader);
            // White text is applied once when the holder is created; otherwise the layout's
            // colours stay in place.
            if (whiteText){
                this.keyText.setTextColor(itemLayout.getContext().getResources().getColor(R.color.white));
                this.valueText.setTextColor(itemLayout.getContext().getResources().getColor(R.color.white));
            }

        }
    }
}
