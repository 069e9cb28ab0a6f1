/*
 * Binds each row of a suggestion cursor to an inflated list item showing its text. A tap copies
 * that text into the search view and also submits it when the adapter was built with
 * submitOnClick.
 */
package com.ixrovel.music.ytubesearch;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import com.ixrovel.themelibrary.databinding.SearchSuggestionListItemForRecyclerviewBinding;

/**
 * Shows the "suggestion" column of the cursor under the search view; a tap puts the suggestion
 * into the search view, and submits it when submitOnClick is set.
 */
public class SuggestionCursorAdapter extends CursorAdapter {
    private final SearchView searchView;
    private final boolean submitOnClick;

    public SuggestionCursorAdapter(Context context, Cursor cursor, boolean autoRequery, SearchView searchView, boolean submitOnClick) {
        super(context, cursor, autoRequery);
        this.searchView = searchView;
        this.submitOnClick = submitOnClick;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return SearchSuggestionListItemForRecyclerviewBinding.inflate(LayoutInflater.from(context), parent, false).getRoot();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Looks up the column by name, so the cursor must have a "suggestion" column or
        // getColumnIndexOrThrow throws an IllegalArgumentException.
        String suggestion = cursor.getString(cursor.getColumnIndexOrThrow("suggestion"));
        SearchSuggestionListItemForRecyclerviewBinding.bind(view).suggest.setText(suggestion);
        // Set on each bind because row views are recycled; setQuery with true as its second
        // argument also submits the query.
        view.setOnClickListener(v -> {
            if (searchView != null) {
                searchView.setQuery(suggestion, submitOnClick);
            }
        });
    }
}
