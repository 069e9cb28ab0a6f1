/*
 * Shows stored notifications as a list of cards, each with an image, a title and a "new" tag, and
 * sends a tap to a playlist screen or a video. The adapter holds a nullable list that
 * updateAndNoitfy swaps out before redrawing every row. Each ViewHolder binds one
 * NotificationDbModel and sets a click listener. When the game theme is enabled, the listener
 * opens the content and marks the record opened on an IO coroutine; otherwise it shows the offline
 * bottom sheet.
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.notification.NotificationUtils
import com.ixrovel.music.notification.database.NotificationDB
import com.ixrovel.music.notification.database.NotificationDbModel
import com.ixrovel.music.videoplayer.databinding.ForYouNotificationItemviewBinding
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFont
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForYouNotificationAdapter(val activity: Activity?, var items: List<NotificationDbModel>?): RecyclerView.Adapter<ForYouNotificationAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the RecyclerView never asks to bind.
        return items?.size ?: 0
    }

    fun updateAndNoitfy(item: List<NotificationDbModel>?) {
        // Replaces the whole list and redraws every row, with no diffing of old against new items.
        this.items = item as ArrayList<NotificationDbModel>?
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (items != null) {
            // The position is always below getItemCount, so the index is in range while the list
            // is non-null.
            holder.bindItems(items!![position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val binding = ForYouNotificationItemviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ForYouNotificationItemviewBinding) :
        RecyclerView.ViewHolder(binding.root) {


        @SuppressLint("SetTextI18n")
        fun bindItems(item: NotificationDbModel?) {
            item?.apply {

                // The same drawable serves as placeholder and error image, so a failed load looks
                // like one still loading.
                Glide.with(activity!!).load(item.bigImage)
                    .error(R.drawable.placeholder_thumbanail3).placeholder(R.drawable.placeholder_thumbanail3).into(binding.notiImage)
                binding.notiTitle.text = item.title

                // A record with isShow true hides the "new" tag; false shows it.
                if(item.isShow)
                {
                    binding.newTag.visibility = View.GONE

                }else
                {
                    binding.newTag.visibility = View.VISIBLE

                }
            }
            binding.notiTitle.setPoppinsMediumFont()

            binding.root.setOnClickListener {

                item?.let { it ->

                    if (ThemeUtils.isGameThemeEnabled()){
                        // Both trending playlist keys lead to ViewAllActivity with the playlist,
                        // title and header image as extras. Both video keys open the video through
                        // ThemeUtils. Any other landing type opens nothing but is still marked
                        // opened below.
                        if (it.landingType == NotificationUtils.trendingPlaylistKey || it.landingType == NotificationUtils.cTrendingPlaylistKey) {
                            val intent = Intent(activity, ViewAllActivity::class.java).apply {
                                putExtra("FRAGMENT", "PLAYLIST_VIDEO")
                                if (it.title != null) {
                                    putExtra("TITLE", it.title.toString())
                                }
                                putExtra("S_PLAYLIST", it.landingValue)
                                putExtra("HEADER_IMAGE", it.bigImage)
                            }
                            activity?.startActivity(intent)
                        } else if (it.landingType == NotificationUtils.trendingVideoKey || it.landingType == NotificationUtils.cTrendingVideoKey) {
                            ThemeUtils.openYoutubeVideo(activity, it.landingValue)
                        }

                        // Mark the notification as read
                        CoroutineScope(Dispatchers.IO).launch {
                            // The update is keyed by landingValue, not by a row id. The shown row
                            // keeps its tag until the list is rebound with fresh data.
                            NotificationDB.getInstance(activity).notificationDao().updateOpened(true, it.landingValue)
                        }
                    }else{
                        // With the game theme off, nothing opens and the record is not marked
                        // opened.
                        ThemeUtils.showOfflineBottomSheet(activity)
                    }

                }
            }
        }

    }

}
