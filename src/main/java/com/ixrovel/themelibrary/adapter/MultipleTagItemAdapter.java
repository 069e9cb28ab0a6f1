/*
 * Shows TagModel tags as selectable items, with layout and colours chosen by the source that
 * created the adapter. For the exoplayer and equalizer sources a "custom" tag is inserted at the
 * front of the given list. One selected position is kept: it changes on click or through
 * setSelectedPosition, and each change redraws the whole list so the old and new items both
 * restyle. Clicks report the tapped tag and its position to the TagClickListener.
 */
package com.ixrovel.themelibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.TagClickListener;
import com.ixrovel.themelibrary.TagItem;
import com.ixrovel.themelibrary.TagModel;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.List;

public class MultipleTagItemAdapter extends RecyclerView.Adapter<MultipleTagItemAdapter.MultipleTabItemAdapterHolder> {

    private TagClickListener tagClickListener;
    /**
     * Defaults to 0, so the first item, the custom tag when one is added, starts out selected.
     */
    private int selectedPosition;
    private List tags;
    private final Context context;
    private boolean isDarkTheme = false;
    private boolean isAltTheme = false;

    private boolean hasHeader = false;

    private FROM_INPUT source;

    public enum FROM_INPUT
    {
        FROM_EXOPLAYER,FROM_EQUALIZER,FROM_YOUTUBE,
    }

    public MultipleTagItemAdapter(Context context, TagClickListener tagClickListener, List tagList, FROM_INPUT from,
                                  boolean hasHeader)
    {
        tags = tagList;
        this.context=context;
        this.tagClickListener = tagClickListener;
        isDarkTheme = ThemeUtils.isDarkTheme(context);
        isAltTheme = ThemeUtils.isAltTheme(context);
        this.source = from;
        // A null source fails here. FROM_EXOPLAYER matches through endsWith and FROM_EQUALIZER
        // through equals, so only FROM_YOUTUBE skips the custom tag.
        if(source.name().endsWith(FROM_INPUT.FROM_EXOPLAYER.name()) || source.name().equals(FROM_INPUT.FROM_EQUALIZER.name())) {
            // Runs before hasHeader is assigned, and it needs a non-null list that accepts add.
            addCustomTag();
        }
        this.hasHeader = hasHeader;
    }

    public MultipleTagItemAdapter(Context context, TagClickListener tagClickListener, List tagList, FROM_INPUT from) {
        this(context, tagClickListener, tagList, from, false);
    }

    private void addCustomTag() {
        TagModel customTagModel = new TagModel();
        customTagModel.name = context.getString(R.string.custom);
        // The custom tag always carries the fixed id "101".
        customTagModel.id = "101";
        // Inserts into the caller's own list, moving every existing tag up one index; the tag at
        // index 0 ends up at index 1.
        tags.add(0,customTagModel);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row so that the previously selected item loses its selected style.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MultipleTabItemAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        if(source==FROM_INPUT.FROM_YOUTUBE) {
            view = LayoutInflater.from(context).inflate(R.layout.tr_multi_tab_item, parent, false);
        }
        else
        {
            view  = LayoutInflater.from(context).inflate(R.layout.eq_band_item, parent, false);
        }
        return new MultipleTabItemAdapterHolder(view);
    }

    @Override
    public int getItemCount() {
        // Shows at most 55 items; tags past index 54 are never bound.
        return tags != null ? Math.min(tags.size(), 55) : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List getTags() {
        return tags;
    }

    /** Same as {@link #getSelectedPosition()}. */
    public int getSelectedIndex() {
        return selectedPosition;
    }

    /** Same list as {@link #getTags()}. */
    public List getItems() {
        return tags;
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleTabItemAdapterHolder holder, int position) {

        if (tags == null || position >= tags.size()) {
            return;
        }

        TagModel tagModel = (TagModel) tags.get(position);

        if (tagModel == null) {
            return;
        }

        String name = tagModel instanceof TagItem && !TextUtils.isEmpty(((TagItem) tagModel).title)
                ? ((TagItem) tagModel).title : tagModel.name;

        // A null or empty name shows as blank text.
        holder.title.setText(name);

        ExtensionKt.applyTextStyle(holder.title);

        if (position == selectedPosition) {
            applySelectedStyle(holder);
        } else {
            applyUnselectedStyle(holder);
        }

        // For YouTube the label at index 2 with a header, or index 1 without, is replaced by the
        // ham_all_video string, overriding the tag's own name.
        if (source == FROM_INPUT.FROM_YOUTUBE) {

            if (hasHeader) {


                if (position == 2) {
                    holder.title.setText(R.string.ham_all_video);
                }
            } else {

                if (position == 1) {
                    holder.title.setText(R.string.ham_all_video);
                }

            }
        }

    }

    private void applySelectedStyle(MultipleTabItemAdapterHolder holder) {
        // White is the default; only the YouTube light-theme branch changes it.
        holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));

        if (source == FROM_INPUT.FROM_YOUTUBE) {
            if (isDarkTheme || isAltTheme) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            holder.title.setBackground(ContextCompat.getDrawable(context, R.drawable.tag_item_bg_selected_for_yt));

        } else if (source == FROM_INPUT.FROM_EQUALIZER) {
            holder.title.setBackground(ContextCompat.getDrawable(context, R.drawable.tag_item_bg_selected));

        } else {
            holder.title.setBackground(ContextCompat.getDrawable(context, R.drawable.eq_band_bg_selected));

        }
    }

    private void applyUnselectedStyle(MultipleTabItemAdapterHolder holder) {
        holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));

        if (source == FROM_INPUT.FROM_YOUTUBE) {
            if (isDarkTheme || isAltTheme) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.material_gray_400));

            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.material_gray_900));

            }
            holder.title.setBackground(ContextCompat.getDrawable(context, R.drawable.tag_item_bg_unselected_for_yt));

        } else if (source == FROM_INPUT.FROM_EQUALIZER) {
            // Light themes get dark gray text, dark or alt themes get light gray.
            if ((!isDarkTheme && !isAltTheme))
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.material_gray_900));
            else holder.title.setTextColor(ContextCompat.getColor(context, R.color.material_gray_400));

            holder.title.setBackground(ContextCompat.getDrawable(context, R.drawable.tag_item_bg_unselected));

        } else {
            // Sources other than YouTube and equalizer show unselected items with no background
            // and white text.
            holder.title.setBackground(null);
        }
    }


    public class MultipleTabItemAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;

        public MultipleTabItemAdapterHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tab_item_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // RecyclerView returns NO_POSITION (-1) when the holder has no current position;
            // selection then becomes -1, the bounds check skips the listener, and after the
            // refresh no item is selected.
            int position = getAdapterPosition();

            // Tapping the item that is already selected does nothing.
            if (position != selectedPosition) {
                // Updated before the listener runs, so getSelectedPosition already returns the new
                // value inside onTagClick.
                selectedPosition = position;

                if (tags != null && selectedPosition >= 0 && selectedPosition < tags.size()) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick((TagModel) tags.get(position), position);
                    }
                }

                notifyDataSetChanged();
            }


        }


    }
}
