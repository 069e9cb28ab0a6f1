/*
 * Binds the rows of a cursor with "name" and "_id" columns to list items that show a genre title
 * and hide the subtitle line. Column indices are looked up when the adapter is built and again on
 * every swapCursor, then reused for each row in onBindCursor. Each row's menu icon passes the
 * genre id and name to the owning fragment when it is a GenereFragment. A tap on the row goes to
 * that fragment when it implements RecyclerItemClickListener.
 */
package com.ixrovel.music.genres;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.adapter.CursorRecyclerAdapter;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.R;
import com.ixrovel.themelibrary.ExtensionKt;

public class GenereAdapter extends CursorRecyclerAdapter<GenereAdapter.ViewHolder> {

    private Fragment fragment;

    public GenereAdapter(Fragment fragment, Cursor cursorAll, FragmentActivity activity) {
        super(cursorAll, activity);
        this.fragment = fragment;
        bindColumnIndices(cursorAll);
    }

    /**
     * Cached column positions for the current cursor; a null cursor leaves the earlier values in
     * place.
     */
    int nameColumnIndex;
    int idColumnIndex;


    private void bindColumnIndices(final Cursor cursor) {
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
            // column, so any cursor given here must select "name" and "_id".
            nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            idColumnIndex = cursor.getColumnIndexOrThrow("_id");
        }
    }

    @Override
    public Cursor swapCursor(final Cursor cursor) {
        // The base class swaps first, and then the indices are read from the new cursor, because a
        // different query may order its columns differently.
        super.swapCursor(cursor);
        bindColumnIndices(cursor);
        return cursor;
    }

    @Override
    public void onBindCursor(final GenereAdapter.ViewHolder holder, final Cursor cursor) {

        // The holder's adapter position is mapped through getItemPosition, and that mapped value
        // is used both to move the cursor and as the position reported on a row tap.
        final int position = getItemPosition(holder.getAdapterPosition());

        cursor.moveToPosition(position);
        // Title and id are copied into finals so the menu listener reports this row's values even
        // after the shared cursor moves to other rows.
        final String title =  cursor.getString(nameColumnIndex);
        final long id = cursor.getLong(idColumnIndex);
        holder.titleView.setText(title);
        ExtensionKt.applyTitleStyle(holder.titleView);
        holder.subtitleView.setVisibility(View.GONE);


        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment type is checked when the click happens, so a host that is not a
                // GenereFragment ignores menu taps.
                if (getFragment(GenereAdapter.this) instanceof  GenereFragment) {
                    ((GenereFragment) getFragment(GenereAdapter.this)).onGenreMenuClick(id, title);
                }
            }
        });

        if (this.fragment instanceof RecyclerItemClickListener) {
            holder.bindClickListener(position,((RecyclerItemClickListener) this.fragment));
        }

    }


    static class ViewHolder extends RecyclerView.ViewHolder  {

        TextView titleView;

        TextView subtitleView;

        ImageView menuView;

        public ViewHolder(final View view) {
            super(view);
            titleView=view.findViewById(R.id.line1);
            subtitleView=view.findViewById(R.id.line2);
            menuView=view.findViewById(R.id.menu);
        }

        public void bindClickListener(final int position, final RecyclerItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolderView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_item_genere, parent, false);
        return new ViewHolder(view);
    }

    static Fragment getFragment(GenereAdapter genereAdapter) {
        return genereAdapter.fragment;
    }
}
