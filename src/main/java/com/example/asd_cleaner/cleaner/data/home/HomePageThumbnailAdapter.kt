/*
 * Shows MediaItem values as thumbnails with a size label and sends every tap to one callback.
 * ListAdapter diffs each submitted list with DiffCallback off the main thread. onCreateViewHolder
 * inflates item_media, and onBindViewHolder fills it by subtype. Glide loads the uri for images,
 * videos, GIFs and stickers, while audio and documents get a fixed drawable. Every branch sets the
 * same listener calling onAllClick, so a tap carries no item or position.
 */
package com.example.asd_cleaner.cleaner.data.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaItem

//自定义设计的用于存放展示各类文件的缩略图的转接（适配）器
class HomePageThumbnailAdapter(
    private val onAllClick:()->Unit   //lambda
) : ListAdapter<MediaItem, HomePageThumbnailAdapter.ThumbViewHolder>(DiffCallback()) {

    /**
     * Finds the two child views once per inflated view, so later binds reuse them without another
     * lookup.
     */
    class ThumbViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivMedia)
        val sizeText: TextView = view.findViewById(R.id.tvMediaSize)
    }


    /**
     * attachToRoot is false because RecyclerView attaches the view itself, while passing parent
     * lets item_media's layout params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media, parent, false)
        return ThumbViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
        // Reads from the list most recently given to submitList, after diffing.
        val item = getItem(position)
        //点击缩略图时触发 onAllClick
        when(item){
            is MediaItem.Image->{
                try {
                    // Glide.with(view) ties the request to that view's lifecycle, and into()
                    // cancels any earlier request on the same recycled view, so a stale image does
                    // not land after rebinding.
                    Glide.with(holder.thumbnail)
                        .load(item.uri)
                        .placeholder(R.drawable.photo_place) // 加载前显示的占位图
                        .error(R.drawable.photo_place)       // 加载失败时显示的图片
                        .fallback(R.drawable.photo_place)    // uri为空时显示图片
                        .into(holder.thumbnail)
                    // Shows storage through its own toString, with no unit formatting here.
                    holder.sizeText.text = item.storage.toString()
                    // Set on every bind, replacing whatever listener a recycled view held from its
                    // previous item.
                    holder.thumbnail.setOnClickListener { onAllClick() }
                }catch (e:Exception){

                }
            }

            is MediaItem.Video->{
                try {//使用Glide库来加载图片
                    Glide.with(holder.thumbnail)
                        .load(item.uri)
                        .placeholder(R.drawable.video_palce) // 加载前显示的占位图
                        .error(R.drawable.video_palce)       // 加载失败时显示的图片
                        .fallback(R.drawable.video_palce)    // uri为空时显示图片
                        .into(holder.thumbnail)
                    holder.sizeText.text = item.storage.toString()
                    holder.thumbnail.setOnClickListener { onAllClick() }
                }catch (e:Exception){

                }
            }

            is MediaItem.Audio->{

                try {
                    // Audio has no picture to decode, so a bundled drawable is set directly
                    // instead of going through Glide.
                    holder.thumbnail.setImageResource(R.drawable.audio_place)
                    holder.sizeText.text = item.storage.toString()
                    holder.thumbnail.setOnClickListener { onAllClick() }
                }catch (e:Exception){

                }

            }

            is MediaItem.Document->{
                try {
                    // Documents likewise show a fixed drawable rather than a loaded preview.
                    holder.thumbnail.setImageResource(R.drawable.doc_place)
                    holder.sizeText.text = item.storage.toString()
                    holder.thumbnail.setOnClickListener { onAllClick() }
                }catch (e:Exception){

                }
            }

            is MediaItem.Gif->{
                // Follows the image path, differing only in the drawable shown before loading, on
                // error and for a null uri.
                try {//使用Glide库来加载图片
                    Glide.with(holder.thumbnail)
                        .load(item.uri)
                        .placeholder(R.drawable.gif_place) // 加载前显示的占位图
                        .error(R.drawable.gif_place)       // 加载失败时显示的图片
                        .fallback(R.drawable.gif_place)    // uri为空时显示图片
                        .into(holder.thumbnail)
                    holder.sizeText.text = item.storage.toString()
                    holder.thumbnail.setOnClickListener { onAllClick() }
                }catch (e:Exception){

                }
            }

            is MediaItem.Sticker->{
                // Stickers use the same Glide path with their own placeholder drawable.
                try {//使用Glide库来加载图片
                    Glide.with(holder.thumbnail)
                        .load(item.uri)
                        .placeholder(R.drawable.sticker_place) // 加载前显示的占位图
                        .error(R.drawable.sticker_place)       // 加载失败时显示的图片
                        .fallback(R.drawable.sticker_place)    // uri为空时显示图片
                        .into(holder.thumbnail)
                    holder.sizeText.text = item.storage.toString()
                    holder.thumbnail.setOnClickListener { onAllClick() }
                }catch (e:Exception){

                }
            }
        }
    }

    /**
     * Both checks use equals, so whenever an item counts as the same, its contents count as
     * unchanged too. DiffUtil then reports only insertions, removals and moves, never in-place
     * changes.
     */
    class DiffCallback : DiffUtil.ItemCallback<MediaItem>() {
        override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean {
            // 比较内容是否一致
            return oldItem == newItem
        }
    }
}
