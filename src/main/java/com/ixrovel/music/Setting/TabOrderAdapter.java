/*
 * Shows each tab's title next to a drag handle. Handle presses and releases are reported to the
 * OnStartDragListener, which starts the drag and then refreshes the rows. Moves and dismissals
 * from the touch helper change the adapter's own list, and the activity saves that same list.
 */
package com.ixrovel.music.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.helper.ItemTouchHelperAdapter;
import com.ixrovel.helper.ItemTouchHelperViewHolder;
import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.model.TabModel;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TabOrderAdapter extends RecyclerView.Adapter<TabOrderAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener dragListener;
    private Activity activity;
    private ArrayList tabList;
    private  boolean isDarkTheme = false;

    /**
     * The list is loaded here from AppUtils.getTabList(activity). The dark flag is set for both
     * the dark and the black theme.
     */
    public TabOrderAdapter(Activity activity, OnStartDragListener dragListener, ArrayList tabList1) {
        this.dragListener = dragListener;
        this.activity = activity;
        tabList = AppUtils.getTabList(activity);
        if (ThemeUtils.isDarkTheme(activity) || ThemeUtils.isBlackTheme(activity))
        {
            this.isDarkTheme = true;
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The raw list is cast to TabModel, so any other element type throws a ClassCastException
        // here.
        holder.titleView.setText(((TabModel) tabList.get(position)).value);
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press on the handle: the host starts the drag at once, with no long press
                // needed.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                {
                    dragListener.onStartSwipe(holder);

                }

                // Release: the host calls notifyDataSetChanged to redraw all rows.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP)
                {
                    dragListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed, so other touch handling still sees
                // it.
                return false;
            }
        });

    }


    @Override
    public int getItemCount() {

        return tabList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the entry, shifting the ones between. For example, dragging A from 0 to 1 in
        // [A, B, C] gives [B, A, C]. The moved-item notice keeps the animation in step with the list.
        tabList.add(toPosition, tabList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The removed tab leaves the list, so it is missing from what Save stores. The position
        // must be a valid index.
        tabList.remove(position);
        notifyItemRemoved(position);

    }

    @Override
    public boolean isDragEnabled() {
        // Always false.
        return false;
    }

    /**
     * Returns the adapter's own list object, so it reflects every move made so far.
     */
    public ArrayList getTabList() {
        return tabList;
    }


    /**
     * Highlights its row while it is selected by the touch helper and clears the highlight when
     * released.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{
        public final TextView titleView;
        public final ImageView handleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            // Starts transparent so that only a selected row is tinted.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(activity.getResources().getColor(R.color.translucent_black));

        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


}
