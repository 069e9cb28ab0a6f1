/*
 * Shows subtitle languages as radio buttons in a RecyclerView and keeps a single selection. The
 * constructor preselects the first entry equal to languageSelected. Tapping either a row's button
 * or its layout stores that row's position, copies the language text into the external
 * languageView and rebinds every row. onBindViewHolder then checks only the stored position.
 */
package com.velvodor.fenster.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.fenster.R;

public class SubtitleLanguageAdapter extends RecyclerView.Adapter<SubtitleLanguageAdapter.ViewHolder> {

    String[] languages;
    TextView languageView;
    /**
     * While the value is -1, no row binds as checked.
     */
    private int selectedPosition = -1; // Track checked position
    Context context;

    public SubtitleLanguageAdapter(String[] lang, Context context, TextView languageView, String languageSelected) {
        this.languages = lang;
        this.context = context;
        this.languageView = languageView;
        // A null or empty selection skips the search, and an unmatched name leaves -1. If names
        // repeat, the first matching index wins.
        if (languageSelected != null && !languageSelected.isEmpty()) {
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].equals(languageSelected)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    public SubtitleLanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subtitle_itemview, parent, false);
        // Each new holder replaces the constructor's context with the parent's context.
        context = parent.getContext();
        return new SubtitleLanguageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubtitleLanguageAdapter.ViewHolder holder, final int position) {
        holder.radioButton.setText(languages[position]);
        // Setting the checked state on every bind clears leftover state on recycled holders.
        holder.radioButton.setChecked(selectedPosition == position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        View itemView;
        RelativeLayout languageLayout;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            radioButton = itemView.findViewById(R.id.cb_language);
            languageLayout = itemView.findViewById(R.id.rl_languagesubtitle);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the layout is being
                    // recomputed, and storing that value would clear the selection.
                    getOuterAdapter().selectedPosition = getAdapterPosition();
                    getOuterAdapter().languageView.setText(radioButton.getText());
                    // A full rebind is needed so the row that was checked before is unchecked.
                    notifyDataSetChanged();
                }
            });

            languageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOuterAdapter().selectedPosition = getAdapterPosition();
                    getOuterAdapter().languageView.setText(radioButton.getText());
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Lets the anonymous listeners reach the enclosing adapter, because this inside them
         * refers to the listener.
         */
        final SubtitleLanguageAdapter getOuterAdapter() {
            return SubtitleLanguageAdapter.this;
        }
    }


}
