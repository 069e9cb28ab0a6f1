/*
 * Renders one tappable colour swatch per colour resource and applies the tapped colour to
 * whichever subtitle views were supplied. Each row is a fixed-size frame that holds a smaller
 * round dot: the frame carries the selection ring and the dot carries the fill. A tap moves
 * selectedPosition, redraws the old and new rows, recolours the subtitle views, saves both the
 * colour value and its index, and then calls the listener. The selection lives only in this
 * adapter, so getSelectedPosition reports what the user last tapped.
 */
package com.velvodor.fenster.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.base.utils.SharedPreferenceKt;
import com.velvodor.fenster.view.SubtitleViewIJK;

/**
 * A row of colour dots for the subtitle text colour. Tapping a dot colours the given subtitle
 * views, saves the colour (SUBTITLE_TEXT_COLOR, SUBTITLE_COLOR_POSITION) and tells the listener;
 * the chosen dot gets a ring.
 */
public class SubtitleTextColorAdapter extends RecyclerView.Adapter<SubtitleTextColorAdapter.ColorHolder> {

    /**
     * Colour resource ids, not colour values; each is resolved through ContextCompat when bound
     * and again when tapped.
     */
    private final int[] colorResIds;
    /**
     * Either subtitle view may be null, and a tap then recolours only the one that is present.
     */
    @Nullable
    private final TextView exoSubtitleView;
    @Nullable
    private final SubtitleViewIJK ijkSubtitleView;
    private final Context context;
    /**
     * Index of the ringed swatch; it is not range-checked, so a value outside 0..length-1 simply
     * leaves no swatch ringed.
     */
    private int selectedPosition;
    @Nullable
    private final SubtitleChangeColorListener listener;

    public SubtitleTextColorAdapter(int[] colorResIds, @Nullable TextView exoSubtitleView,
                                    @Nullable SubtitleViewIJK ijkSubtitleView, Context context,
                                    int selectedPosition, @Nullable SubtitleChangeColorListener listener) {
        this.colorResIds = colorResIds;
        this.exoSubtitleView = exoSubtitleView;
        this.ijkSubtitleView = ijkSubtitleView;
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are in dp and converted by density; at density 2.0 the frame is 88 px with 8 px
        // side margins and the dot is 64 px, which leaves room for the ring drawn on the frame.
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(parent.getContext());
        int size = (int) (44 * density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
        frame.setLayoutParams(params);
        View dot = new View(parent.getContext());
        int dotSize = (int) (32 * density);
        frame.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.CENTER));
        return new ColorHolder(frame, dot);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        int color = ContextCompat.getColor(context, colorResIds[position]);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        // The border width never drops below 1 px, so on a 0.75 density screen, where (int)
        // density is 0, the border still shows.
        dot.setStroke(Math.max(1, (int) density), Color.parseColor("#33000000"));
        holder.dot.setBackground(dot);
        if (position == selectedPosition) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setColor(Color.TRANSPARENT);
            ring.setStroke((int) (2 * density), Color.parseColor("#FF5500"));
            // The ring goes on the outer frame, not the dot, so it surrounds the dot instead of
            // replacing its fill.
            holder.itemView.setBackground(ring);
        } else {
            // Holders are recycled, so an unselected row must clear any ring left over from an
            // earlier binding.
            holder.itemView.setBackground(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured from position, because the row
            // may have moved since it was bound; NO_POSITION means it is being removed or not yet
            // laid out.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            int chosen = ContextCompat.getColor(context, colorResIds[pos]);
            int previous = selectedPosition;
            selectedPosition = pos;
            // Both rows are refreshed: the previous one to drop its ring and the new one to gain
            // it. When the same swatch is tapped again, both calls hit the same row.
            notifyItemChanged(previous);
            notifyItemChanged(pos);
            if (exoSubtitleView != null) {
                exoSubtitleView.setTextColor(chosen);
            }
            if (ijkSubtitleView != null) {
                ijkSubtitleView.setSubtitleTextColor(chosen);
            }
            // The resolved colour value is stored, not the resource id, so a reader can apply it
            // without the resource array.
            SharedPreferenceKt.setIntPrefFromGame("SUBTITLE_TEXT_COLOR", chosen);
            SharedPreferenceKt.setIntPrefFromGame("SUBTITLE_COLOR_POSITION", pos);
            if (listener != null) {
                listener.onColorChanged(chosen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorResIds.length;
    }

    /**
     * Reflects the last tap, or the constructor value if nothing has been tapped.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * itemView is the frame that holds the ring; dot is the inner view that holds the fill.
     */
    static class ColorHolder extends RecyclerView.ViewHolder {
        final View dot;

        ColorHolder(@NonNull View itemView, View dot) {
            super(itemView);
            this.dot = dot;
        }
    }
}
