/*
 * show builds a bottom sheet listing the languages, and a tap dismisses it and calls
 * applyLanguage. applyLanguage writes the name under "L" and the code under "APP_LANGAUGE", also
 * puts the code into the in-memory preference map, calls ThemeUtils.applyLanguage, then starts
 * BaseActivity and finishes the calling activity.
 */
package com.ixrovel.music.utils

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.videoplayer.databinding.LanguageBottomSheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.LanguageResponse
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Offers the remote list of app languages on the main screen. A pick is stored the way the
 * language screen stores it, applied, and the main screen is started again in that language.
 */
class LanguageBottomSheet {

    companion object {
        @JvmStatic
        fun show(activity: Activity?, title: String?, languages: List<LanguageResponse.Language>?) {
            // Shows nothing when the activity is null or not alive, or when the list is null or
            // empty.
            if (activity == null || !ThemeUtils.isActivityAlive(activity) || languages.isNullOrEmpty()) return
            val binding = LanguageBottomSheetBinding.inflate(activity.layoutInflater)
            val dialog = BottomSheetDialog(activity)
            dialog.setContentView(binding.root)
            // A null or empty title keeps the layout's own text.
            if (!title.isNullOrEmpty()) binding.tvTitle.text = title
            binding.rvLanguages.layoutManager = LinearLayoutManager(activity)
            // The sheet is dismissed before applyLanguage finishes the activity, so the dialog
            // does not outlive its window.
            binding.rvLanguages.adapter = LanguageAdapter(languages) { language ->
                dialog.dismiss()
                applyLanguage(activity, language)
            }
            dialog.show()
        }

        private fun applyLanguage(activity: Activity, language: LanguageResponse.Language) {
            AppThemePrefrences.setStringSharedPreference(activity, "L", language.languageName)
            AppThemePrefrences.setStringSharedPreference(activity, "APP_LANGAUGE", language.langugaeCode)
            // Both the stored preference and the map now hold the new code, so readers of either
            // see it.
            AppThemePrefrences.getPreferenceMap()["APP_LANGAUGE"] = language.langugaeCode
            ThemeUtils.applyLanguage(activity)
            val intent = Intent(activity, BaseActivity::class.java)
            // With CLEAR_TOP, an existing BaseActivity in the task has the activities above it
            // cleared.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Each row is the platform simple_list_item_1, whose root is a TextView, hence the cast in
     * onCreateViewHolder.
     */
    private class LanguageAdapter(
        private val languages: List<LanguageResponse.Language>,
        private val onPick: (LanguageResponse.Language) -> Unit
    ) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return Holder(view as TextView)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val language = languages[position]
            holder.text.text = language.languageName
            // The whole row is clickable and reports the language bound at this position.
            holder.itemView.setOnClickListener { onPick(language) }
        }

        override fun getItemCount() = languages.size
    }
}
