/*
 * Shows each row of a suggestion cursor as a list item. The item count comes from the cursor,
 * binding moves the cursor to the row's position and reads its "suggestion" column, and a click
 * passes that text to the callback.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.databinding.SearchSuggestionListItemForRecyclerviewBinding

class SuggestionCursorAdapterForRecyclerView(
    private val context: Context?,
    private val cursor: Cursor?,
    private val onSearchClicked: (String) -> Unit
) : RecyclerView.Adapter<SuggestionCursorAdapterForRecyclerView.ViewHolder>() {

    inner class ViewHolder(val binding: SearchSuggestionListItemForRecyclerviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = cursor?.count ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cursor is shared by all rows, so it must be moved to this position before the read
        // below, or the text would come from whatever row was bound last.
        cursor?.moveToPosition(position) // Move cursor to the correct position

        // Throws if the cursor has no "suggestion" column; with a null cursor the count is 0, so
        // no row binds.
        val suggestion = cursor?.getString(cursor.getColumnIndexOrThrow("suggestion"))
        holder.binding.suggest.text = suggestion

        holder.itemView.setOnClickListener {
            // Null or empty suggestions are still shown, but a click on them does nothing.
            if (!suggestion.isNullOrEmpty()) {
                onSearchClicked(suggestion)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SearchSuggestionListItemForRecyclerviewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ViewHolder(binding)
    }
}
