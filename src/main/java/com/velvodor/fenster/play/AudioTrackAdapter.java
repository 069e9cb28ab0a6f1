/*
 * Lists selectable tracks in a RecyclerView with a single radio selection, and applies the chosen
 * one through an ITrackHolder when a shared apply view is clicked. Tapping a row stores its
 * position, reports it to the holder and rebinds every row. A click on the apply view maps the
 * selected TrackItem's trackIndex to a holder call, dismisses trackDialog and logs an analytics
 * event. The fields tracks, applyView, trackHolder and trackDialog must be set before views are
 * created or clicked, because the holder constructor and the click handlers use them directly.
 */
package com.velvodor.fenster.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.velvodor.fenster.R;
import com.ixrovel.themelibrary.ThemeAppContextImpl;

import java.util.ArrayList;

public final class AudioTrackAdapter extends RecyclerView.Adapter<AudioTrackAdapter.ViewHolder> {

    /**
     * Index of the checked row. It starts at 0 because int fields default to 0, so the first row
     * shows as checked before any tap.
     */
    private int selectedPosition;
    int mediaType;
    TextView applyView;
    ITrackHolder trackHolder;
    AlertDialog trackDialog;
    /**
     * Raw list whose elements are cast to TrackItem both when a row is bound and when the
     * selection is applied.
     */
    ArrayList tracks;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_track_item_ijk,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(((TrackItem) tracks.get(position)).getTitle());
        // Only the row that matches selectedPosition is checked, so rebinding all rows after a tap
        // clears the earlier check.
        holder.radioButton.setChecked(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
       return tracks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout rowLayout;
        RadioButton radioButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.checkedTextView);
            rowLayout = itemView.findViewById(R.id.audio_track3);
            radioButton = itemView.findViewById(R.id.rb_audio_track);
            // The radio button ignores taps, so a selection always goes through the row listener.
            radioButton.setClickable(false);

            rowLayout.setOnClickListener(v -> onRowClicked(v));
            // Each new holder sets a listener on the same shared applyView, so the last holder
            // created owns it. Every holder reads the same adapter fields, so the result is the
            // same whichever holder owns it.
            applyView.setOnClickListener(v -> onApplyClicked(v));
        }

        private void onRowClicked(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list is being
            // laid out. In that case the >= 0 test in onApplyClicked skips the selection.
            AudioTrackAdapter.this.selectedPosition = getAdapterPosition();
            trackHolder.onTrackPositionChanged(getAdapterPosition());
            AudioTrackAdapter.this.notifyDataSetChanged();
        }

        private void onApplyClicked(View view) {

            // With no valid selection, no track is chosen, but the dialog is still dismissed and
            // the event is still sent.
            if (AudioTrackAdapter.this.selectedPosition >= 0) {

                TrackItem selectedTrack = (TrackItem) AudioTrackAdapter.this.tracks.get(AudioTrackAdapter.this.selectedPosition);
                int embeddedTrackIndex = trackHolder.findTrackIndexOfType(2);
                // Example: if findTrackIndexOfType(2) returns 3 and the chosen item's trackIndex
                // is 3, selectTrackByType receives 1000 instead of 3. Any other index is passed
                // through unchanged. A trackIndex of 101 goes to selectEmbeddedTrack instead, and
                // only when an index was found.
                if (selectedTrack.trackIndex == 101) {
                    if (embeddedTrackIndex != -1) {
                        AudioTrackAdapter.this.trackHolder.selectEmbeddedTrack(embeddedTrackIndex, AudioTrackAdapter.this.mediaType);
                    }
                } else {
                    if (embeddedTrackIndex == selectedTrack.trackIndex) {
                        AudioTrackAdapter.this.trackHolder.selectTrackByType(1000, AudioTrackAdapter.this.mediaType);
                    } else {
                        AudioTrackAdapter.this.trackHolder.selectTrackByType(selectedTrack.trackIndex, AudioTrackAdapter.this.mediaType);
                    }

                }
            }
            AudioTrackAdapter.this.trackDialog.dismiss();

            FirebaseAnalyticsUtils.logEvent(ThemeAppContextImpl.Companion.getAppContext(), "dual_audio_used");


        }
    }

}
