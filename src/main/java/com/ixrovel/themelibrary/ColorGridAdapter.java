/*
 * Shows a grid of colour swatches parsed from hex strings and keeps a single selection.
 * onBindViewHolder paints each swatch as a rounded drawable. It draws a border and check mark on
 * the selected position and a label on position 2. A tap reads the holder's current adapter
 * position, moves the selection with setSelectedPosition and then reports the position to
 * ItemClickListener. Only the old and new positions are rebound, so one selection change redraws
 * two cells.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ColorGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
     ItemClickListener itemClickListener;
    private Activity activity;
    /**
     * Each entry goes to Color.parseColor, which throws IllegalArgumentException on an unparseable
     * string when the cell binds.
     */
    private String[] colors;


    public ColorGridAdapter(Activity context, ItemClickListener itemClickListener, String[] colorArray) {
        this.activity = context;
        this.itemClickListener = itemClickListener;
        this.colors = colorArray;
        this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    private GradientDrawable createRoundedBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // The corner radius comes from a dimension resource, so it scales with screen density.
        gradientDrawable.setCornerRadius(activity.getResources().getDimension(R.dimen.spacing12));
        return gradientDrawable;
    }

    @Override
    public int getItemCount() {
        return colors.length ;
    }

    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;  // to keep track of selected item


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CardViewHolder) {

            CardViewHolder cardViewHolder = (CardViewHolder) holder;

           GradientDrawable gradientDrawable = createRoundedBackground(Color.parseColor(colors[position]));
           cardViewHolder.imageView.setBackground(gradientDrawable);

            if (selectedPosition == position) {
                cardViewHolder.selectionContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.selection_border));
                cardViewHolder.selectedCheck.setVisibility(View.VISIBLE);
            } else {

                cardViewHolder.selectionContainer.setBackground(null);
                cardViewHolder.selectedCheck.setVisibility(View.GONE);

            }

            // Fixed index: the recommended label is always on the third swatch, whatever its
            // colour.
            if (position == 2) {

                cardViewHolder.recommendedLabel.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.recommendedLabel.setVisibility(View.INVISIBLE);
            }


            cardViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the current position of the clicked item
                    int selectedPosition = holder.getAdapterPosition();
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        setSelectedPosition(selectedPosition); // Update selected position in the adapter
                           itemClickListener.onColorSelected(selectedPosition);
                    }
                }
            });




        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.color_grid_item, viewGroup, false);
        return new ColorGridAdapter.CardViewHolder(view);
    }


    /**
     * Moving from 1 to 4 rebinds cell 1 without the border and cell 4 with it; the rest of the
     * grid is left alone.
     */
    public void setSelectedPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);  // deselect the previously selected item
        notifyItemChanged(selectedPosition);  // select the newly selected item
    }


    @Override
    public long getItemId(int i) {
        // Returns the position itself, so ids change if the array order changes.
        return i;
    }

    /**
     * Looks up its views once per inflated cell, so binding does no findViewById calls.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, selectedCheck;
        FrameLayout cardView;

        View recommendedLabel;
        View rootView;
        View selectionContainer;
        public CardViewHolder(View v) {
            super(v);
            rootView = v;
            cardView = itemView.findViewById(R.id.card_view);
            imageView = itemView.findViewById(R.id.image);
            selectionContainer = itemView.findViewById(R.id.selection_container);
            selectedCheck = itemView.findViewById(R.id.selected_check);
           recommendedLabel = itemView.findViewById(R.id.recommended_label);
        }
    }



}
