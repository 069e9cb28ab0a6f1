/*
 * Reads the saved video and audio filter choices, each defaulting to 1. It then sets the storage
 * section's two title views on the main thread to the string resource matching each choice.
 */
package com.example.asd_cleaner.cleaner.data.home

import com.example.asd_cleaner.cleaner.utils.PreferencesManager
import com.ixrovel.themelibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun bindFilterTitles(
    adapter: HomePageAdapter,
    holder: HomePageAdapter.StorageSectionViewHolder,
) {
    val videoPref =
        PreferencesManager.getInt(adapter.activity, "filter_video", 1)
    val audioPref =
        PreferencesManager.getInt(adapter.activity, "filter_audio", 1)
    withContext(Dispatchers.Main) {
        // The video values 1 and 5 have their own text, and any other stored value shows bigger10.
        // When adapter.activity is null, the title is set to null.
        holder.largeVideoTitleView.text = when (videoPref) {
            1 -> adapter.activity?.getString(R.string.bigger1)
            5 -> adapter.activity?.getString(R.string.bigger5)
            else -> adapter.activity?.getString(R.string.bigger10)
        }
        // The audio values 1, 3 and 6 have their own text, and any other stored value shows
        // all_notes.
        holder.largeAudioTitleView.text = when (audioPref) {
            1 -> adapter.activity?.getString(R.string.past_one)
            3 -> adapter.activity?.getString(R.string.past_three)
            6 -> adapter.activity?.getString(R.string.past_six)
            else -> adapter.activity?.getString(R.string.all_notes)
        }
    }
}
