/*
 * Shows a selectable RecyclerView of media items (photos, videos, audio, documents, GIFs or
 * stickers) by overriding the content hooks of NativeAdBaseAdapter. The host fills the typed lists
 * through the setters and picks the one on screen with setContentType. The item count, binding,
 * select-all, clear and remove methods all switch on that same value: 0 to 4, with any other value
 * meaning stickers. Each bind method reads one item, fills the views and installs listeners that
 * flip the item's isSelected flag, adjust the shared selectedCount and report each change through
 * sizeCallback. When the last selection is undone, freezeClick(true) fires, and list-row taps then
 * open items instead of toggling them.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.openAudioWithChooser
import com.example.asd_cleaner.cleaner.openFileWithChooser
import com.example.asd_cleaner.cleaner.openPhotoViewer
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * viewType fixes the layout for every content row: 0 inflates the list layout and any other value
 * the grid layout. sizeCallback receives the item's byte size, its new selected state, its uri and
 * its position on every toggle. musicCallBack receives the whole audio list and the tapped index.
 * adConfig defaults to a small dynamic native ad, with its unit id read through RemotConfigUtils
 * for the given activity.
 */
class SendReceiveItemAdapter(
    activity: FragmentActivity?,
    private val viewType: Int,
    private val sizeCallback: (size: Long, isSelected: Boolean, uri: Uri, position: Int) -> Unit,
    private val freezeClick: (ifClick: Boolean) -> Unit,
    private val musicCallBack: (ArrayList<MediaItem.Audio>, Int) -> Unit,
    adConfig: NativeAdListConfig = NativeAdListConfig(
        adType = NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
        adUnitId = RemotConfigUtils.getSmallNativeAdId(activity)
    )
) : NativeAdBaseAdapter(activity, adConfig) {

    /**
     * Holds the views of one grid cell. It has no date or title fields, so the grid bind methods
     * only fill the thumbnail, the size label and the checkbox.
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumb: ImageView = itemView.findViewById(R.id.itemImg)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val sizeText: TextView = itemView.findViewById(R.id.itemSize)
        private val itemLayout: View = itemView.findViewById(R.id.mainLayout)


        /**
         * Binds nothing when activity is null, so the cell keeps whatever it last showed. The
         * content type is read at bind time, so a cell bound before setContentType changes keeps
         * its old listeners until it is bound again.
         */
        fun bind(itemPosition: Int) {
            if (activity != null) {
                // The branches follow the same numbering as every other switch in the adapter.
                // Only the photo cell receives itemLayout, because only it changes the cell
                // background on selection.
                when (getContentType()) {
                    0 ->
                        bindPhotoGridItem(itemPosition, thumb, sizeText, checkBox, itemLayout)

                    1 ->
                        bindVideoGridItem(itemPosition, thumb, sizeText, checkBox)

                    2 ->
                        bindAudioGridItem(itemPosition, thumb, sizeText, checkBox)

                    3 ->
                        bindDocumentGridItem(itemPosition, thumb, sizeText, checkBox)

                    4 ->
                        bindGifGridItem(itemPosition, thumb, sizeText, checkBox)

                    else ->
                        bindStickerGridItem(itemPosition, thumb, sizeText, checkBox)

                }
            }
        }

    }

    /**
     * Holds the views of one list row. mainLayout is looked up as a ConstraintLayout here because
     * the list bind methods take that type for the row background and the row click.
     */
    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumb: ImageView = itemView.findViewById(R.id.itemImg)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val sizeText: TextView = itemView.findViewById(R.id.itemSize)
        private val titleText: TextView = itemView.findViewById(R.id.titleName)
        private val dateText: TextView = itemView.findViewById(R.id.itemDate)
        private val itemLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.mainLayout)

        /**
         * Uses the same null-activity guard and type switch as the grid holder. Audio is the only
         * branch that also passes the music callback, which it fetches through getMusicCallBack.
         */
        fun bind(itemPosition: Int) {
            if (activity != null) {
                when (getContentType()) {

                    0 ->
                        bindPhotoListItem(itemPosition, thumb, sizeText, checkBox, itemLayout, dateText, titleText)

                    1 ->
                        bindVideoListItem(itemPosition, thumb, sizeText, checkBox, itemLayout, dateText, titleText)

                    2 ->
                        bindAudioListItem(itemPosition, thumb, sizeText, checkBox, itemLayout, dateText, titleText, getMusicCallBack())

                    3 ->
                        bindDocumentListItem(itemPosition, thumb, sizeText, checkBox, itemLayout, dateText, titleText)

                    4 ->
                        bindGifListItem(itemPosition, thumb, sizeText, checkBox, itemLayout, dateText, titleText)

                    else ->
                        bindStickerListItem(itemPosition, thumb, sizeText, checkBox, itemLayout, dateText, titleText)

                }
            }
        }
    }

    /**
     * Kotlin runs this block in textual order, before the property initializers below it, so it
     * runs while contentType, the lists and selectedColor still hold their JVM defaults.
     */
    init {
        setCrossPromoRowSpace(0, 8, 4)
    }

    /**
     * Computed once at construction from the night-mode check, so a theme change while the adapter
     * lives is not reflected. List rows use this color as their selected background; grid cells do
     * not use it.
     */
    private val selectedColor: Int = Color.parseColor(
        if (ThemeUtils.isNightMode(activity)) "#2C2C2E" else "#F0F0F0"
    )

    /**
     * The key for every type switch: 0 photo, 1 video, 2 audio, 3 document, 4 GIF, any other value
     * sticker. Changing it alone does not redraw the list.
     */
    private var contentType = 0
    fun setContentType(type:Int){
        this.contentType = type
    }
    fun getContentType():Int{
        return this.contentType
    }
    /**
     * Each typed list is held by reference. The bind listeners write isSelected into these
     * objects, and removeSelectedItems removes entries from them, so the host sees both changes in
     * its own list.
     */
    private var photoItems: ArrayList<MediaItem.Image>? = null
    fun setPhotoItems(listData: ArrayList<MediaItem.Image>?) {
        this.photoItems = listData
    }

    /**
     * Returns only the photo list, whatever contentType is currently set.
     */
    fun getItems():ArrayList<MediaItem.Image>?{
        return this.photoItems
    }

    private var videoItems: ArrayList<MediaItem.Video>? = null
    fun setVideoItems(listData: ArrayList<MediaItem.Video>?) {
        this.videoItems = listData
    }
    fun getVideoItems():ArrayList<MediaItem.Video>?{
        return this.videoItems
    }
    /**
     * Audio items have no getter here; the list reaches outside code only through musicCallBack
     * when a row or thumbnail is tapped.
     */
    private var audioItems: ArrayList<MediaItem.Audio>? = null
    fun setAudioItems(listData: ArrayList<MediaItem.Audio>?) {
        this.audioItems = listData
    }
    /**
     * Used by ListViewHolder so that bindAudioListItem gets the constructor callback as an
     * explicit parameter.
     */
    fun getMusicCallBack():(ArrayList<MediaItem.Audio>,Int)->Unit{
        return this.musicCallBack
    }
    private var documentItems: ArrayList<MediaItem.Document>? = null
    fun setDocumentItems(listData: ArrayList<MediaItem.Document>?) {
        this.documentItems = listData
    }

    private var gifItems: ArrayList<MediaItem.Gif>? = null
    fun setGifItems(listData: ArrayList<MediaItem.Gif>?) {
        // Logs the incoming size, which is null when a null list is set.
        Log.d("wpdata", "fetchGifListData:98 ${listData?.size}")
        this.gifItems = listData
    }
    private var stickerItems: ArrayList<MediaItem.Sticker>? = null
    fun setStickerItems(listData: ArrayList<MediaItem.Sticker>?) {
        this.stickerItems = listData
    }


    /**
     * Counts selected items across the active list. Every toggle moves it by one, selectAll sets
     * it to the list size or 0, and setSelectedCount lets the host overwrite it. List-row taps
     * read it to choose between toggling the item and opening it.
     */
    private var selectedCount = 0
    /**
     * Set to true by selectAll for both true and false and never reset in this class; it is only
     * printed in log lines.
     */
    private var allSelected = false

    /**
     * Clears the selection of the current content type and resets the selected count.
     */
    fun clearSelection() {
        // Only isSelected flags are reset; nothing is redrawn, so visible rows keep their checked
        // state until the host notifies the adapter.
        selectedCount = 0
        when (contentType) {
            0 -> photoItems?.forEach { it.isSelected = false }
            1 -> videoItems?.forEach { it.isSelected = false }
            2 -> audioItems?.forEach { it.isSelected = false }
            3 -> documentItems?.forEach { it.isSelected = false }
            4 -> gifItems?.forEach { it.isSelected = false }
            else -> stickerItems?.forEach { it.isSelected = false }
        }
    }

    /**
     * Removes every flagged item from the active list in place. selectedCount is left unchanged
     * and no notify call is made, so the host has to update the count (for example with
     * setSelectedCount) and refresh the view.
     */
    fun removeSelectedItems() {
        Log.d("wpdata", "removeItemFromList: $contentType")
        when (contentType) {
            0 -> photoItems?.removeAll { it.isSelected }
            1 -> videoItems?.removeAll { it.isSelected }
            2 -> audioItems?.removeAll { it.isSelected }
            3 -> documentItems?.removeAll { it.isSelected }
            4 -> gifItems?.removeAll { it.isSelected }
            else -> stickerItems?.removeAll { it.isSelected }
        }
    }

    /**
     * Written false by almost every tap and by selectAll, and true only through setClickBlocked.
     * It is read only by the video and audio list binds, where it unchecks the checkbox without
     * touching the item's flag or the row background.
     */
    private var clickBlocked = false
    fun setClickBlocked(blocked: Boolean) {
        clickBlocked = blocked
    }
    /**
     * Lets the host resync the counter with the data, for example after removeSelectedItems or
     * clearSelection.
     */
    fun setSelectedCount(count: Int) {
        selectedCount = count
    }
    /**
     * Marks every item of the active type and redraws the whole adapter. Unlike single toggles, it
     * calls neither sizeCallback nor freezeClick, so the host must account for the total size and
     * state itself.
     */
    fun selectAll(select: Boolean) {

        Log.d("wpdata", "selectAll: $select")
        clickBlocked = false
        when (getContentType()) {
            0 -> photoItems?.forEach { it.isSelected = select }
            1 -> videoItems?.forEach { it.isSelected = select }
            2 -> audioItems?.forEach { it.isSelected = select }
            3 -> documentItems?.forEach { it.isSelected = select }
            4 -> gifItems?.forEach { it.isSelected = select }
            else -> stickerItems?.forEach { it.isSelected = select }
        }

        // For example, selecting all of 12 videos sets the count to 12, and one uncheck then takes
        // it to 11. A null list gives 0.
        if (select) {
            selectedCount = when (getContentType()) {
                0 -> photoItems?.size ?: 0
                1 -> videoItems?.size ?: 0
                2 -> audioItems?.size ?: 0
                3 -> documentItems?.size ?: 0
                4 -> gifItems?.size ?: 0
                else -> stickerItems?.size ?: 0
            }
        } else {
            selectedCount = 0
        }

        allSelected = true

        // A full refresh, so each visible holder is rebound and re-reads its item's new isSelected
        // value.
        notifyDataSetChanged()
    }


    /**
     * A null list counts as 0, so nothing is bound and the !! reads in the bind methods are not
     * reached.
     */
    override fun getContentItemCount(): Int {
        return when (contentType) {
            0 -> photoItems?.size ?: 0
            1 -> videoItems?.size ?: 0
            2 -> audioItems?.size ?: 0
            3 -> documentItems?.size ?: 0
            4 -> gifItems?.size ?: 0
            else -> stickerItems?.size ?: 0
        }
    }

    /**
     * Every content position gets the same view type, which is the constructor's viewType and not
     * a per-item value.
     */
    override fun getContentItemViewType(contentPosition: Int): Int {
        return viewType
    }

    /**
     * Receives the value returned by getContentItemViewType, so 0 gives list rows and anything
     * else gives grid cells.
     */
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.send_receive_item_layout, parent, false)
            ListViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_send_receive_item_layout, parent, false)
            GridViewHolder(view)
        }
    }


    /**
     * contentPosition is passed unchanged as the index into the active typed list. Holders of any
     * other class are ignored.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int) {
        if (holder is ListViewHolder) {
            holder.bind(contentPosition)
        } else if (holder is GridViewHolder) {
            holder.bind(contentPosition)
        }
    }


    /**
     * Every bind method reads its list with !! inside try. A null list or an out-of-range index
     * throws, is logged and leaves the views as far as binding had got.
     */
    fun bindPhotoGridItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox, itemLayout: View) {

        try {
            val uri = photoItems!![itemPosition].uri
            val sizeLabel = photoItems!![itemPosition].storage
            val sizeBytes = photoItems!![itemPosition].sizeLong
            // A var because the click listener below captures and flips it. It is reloaded from
            // the item on every bind, so a recycled holder starts from the item's current state.
            var selected: Boolean = photoItems!![itemPosition].isSelected

            loadThumbnail(tvImg, uri, R.drawable.photo_place)
            tvSize.text = sizeLabel
            checkBox.isChecked = selected
            // Only the photo grid cell marks selection with a background, the radius_15 drawable.
            // Other grid cells show selection only through the checkbox.
            if (selected){
                itemLayout.setBackgroundResource(R.drawable.radius_15)
            }else{
                itemLayout.setBackgroundResource(0)
            }

            // In grid cells, only the checkbox toggles selection. On select, the counter rises and
            // sizeCallback gets true. On unselect, a count of exactly 1 first triggers
            // freezeClick(true): with two items checked, the first uncheck leaves 1 without
            // freezing, and the second fires freezeClick and leaves 0.
            checkBox.setOnClickListener {
                clickBlocked = false
                Log.d("wpdata", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                photoItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    itemLayout.setBackgroundResource(R.drawable.radius_15)
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    itemLayout.setBackgroundResource(0)
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }

            // Tapping the thumbnail always opens the item, even while items are selected.
            tvImg.setOnClickListener {
                clickBlocked = false
                // The collector is launched on a new IO-dispatcher scope, so it starts off the
                // main thread.
                CoroutineScope(Dispatchers.IO).launch {

                        photoGridCollector(this@SendReceiveItemAdapter, itemPosition)


                }
            }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:17 ${ex.message}")
        }
    }

    /**
     * Like the photo cell, but adds date and name, and shows selection with selectedColor on the
     * whole row.
     */
    fun bindPhotoListItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox, itemLayout: ConstraintLayout, tvDate: TextView, tvName: TextView) {

        try {
            val uri = photoItems!![itemPosition].uri
            val sizeLabel = photoItems!![itemPosition].storage
            val sizeBytes = photoItems!![itemPosition].sizeLong
            var selected: Boolean = photoItems!![itemPosition].isSelected
            val date = photoItems!![itemPosition].date
            val name = photoItems!![itemPosition].name

            loadThumbnail(tvImg, uri, R.drawable.photo_place)
            tvSize.text = sizeLabel
            tvDate.text = date
            tvName.text = name
            checkBox.isChecked = selected
            if (selected){
                itemLayout.setBackgroundColor(selectedColor)
            }else{
                itemLayout.setBackgroundResource(0)
            }

            // The row tap depends on selectedCount. While at least one item is selected it toggles
            // this item exactly as the checkbox does; with nothing selected it opens the photo
            // instead.
            itemLayout.setOnClickListener {
                clickBlocked = false
                if (selectedCount > 0) {
                    clickBlocked = false
                    Log.d("wpdata", "onBindViewHolder:4 $allSelected $selected $selectedCount")
                    selected = !selected
                    checkBox.isChecked = selected
                    photoItems!![itemPosition].isSelected = selected
                    if (selected) {
                        selectedCount++
                        itemLayout.setBackgroundColor(selectedColor)
                        sizeCallback(sizeBytes, true, uri, itemPosition)
                    } else {
                        if(selectedCount == 1){
                            freezeClick(true)
                        }
                        selectedCount--
                        itemLayout.setBackgroundResource(0)
                        sizeCallback(sizeBytes, false, uri, itemPosition)
                    }
                } else {
                    // Unlike the video, audio, document, GIF and sticker rows, the photo row does
                    // not call freezeClick before opening.
                    CoroutineScope(Dispatchers.IO).launch {

                            photoBrowseCollector(this@SendReceiveItemAdapter, itemPosition)


                    }
                }
            }

            // The thumbnail opens the photo regardless of selectedCount, so it cannot be used to
            // toggle selection.
            tvImg.setOnClickListener {
                clickBlocked = false
                CoroutineScope(Dispatchers.IO).launch {
                    photoBrowseCollector(this@SendReceiveItemAdapter, itemPosition)


                }
            }


            // The checkbox always toggles, so it is the way to make the first selection that puts
            // the row taps into toggle mode.
            checkBox.setOnClickListener {
                clickBlocked = false
                Log.d("wpdata", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                photoItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    itemLayout.setBackgroundColor(selectedColor)
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    itemLayout.setBackgroundResource(0)
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:23 ${ex.message}")
        }
    }

    /**
     * Same row behaviour as the photo list, but the video placeholder is used and
     * freezeClick(true) is called before each open.
     */
    fun bindVideoListItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox, itemLayout: ConstraintLayout, tvDate: TextView, tvName: TextView) {

        try {
            val uri = videoItems!![itemPosition].uri
            val sizeLabel = videoItems!![itemPosition].storage
            val sizeBytes = videoItems!![itemPosition].sizeLong
            var selected: Boolean = videoItems!![itemPosition].isSelected
            val date = videoItems!![itemPosition].date
            val name = videoItems!![itemPosition].name
            loadThumbnail(tvImg, uri, R.drawable.video_palce)
            tvSize.text = sizeLabel
            tvDate.text = date
            tvName.text = name
            checkBox.isChecked = selected
            if (selected){
                itemLayout.setBackgroundColor(selectedColor)
            }else{
                itemLayout.setBackgroundResource(0)
            }
            // Runs after the background has been chosen, so the checkbox can appear unchecked
            // while the item stays flagged and the row keeps selectedColor.
            if(clickBlocked){
                checkBox.isChecked = false
            }
            // With items selected the tap toggles this video; otherwise it freezes clicks and
            // opens the video list at this position.
            itemLayout.setOnClickListener {
                clickBlocked = false
                if (selectedCount > 0) {
                    selected = !selected
                    checkBox.isChecked = selected
                    videoItems!![itemPosition].isSelected = selected
                    if (selected) {
                        selectedCount++
                        itemLayout.setBackgroundColor(selectedColor)
                        sizeCallback(sizeBytes, true, uri, itemPosition)
                    } else {
                        if(selectedCount == 1){
                            freezeClick(true)
                        }
                        selectedCount--
                        itemLayout.setBackgroundResource(0)
                        sizeCallback(sizeBytes, false, uri, itemPosition)
                    }
                } else {
                    freezeClick(true)
                    CoroutineScope(Dispatchers.IO).launch {

                            browseVideoItems(itemPosition)


                    }
                }
            }

            // The thumbnail always freezes clicks and opens, whatever the selection count.
            tvImg.setOnClickListener {
                clickBlocked = false
                freezeClick(true)
                CoroutineScope(Dispatchers.IO).launch {

                        browseVideoItems(itemPosition)


                }
            }


            // Repeats the row-tap toggle without the selectedCount check.
            checkBox.setOnClickListener {
                clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                videoItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    itemLayout.setBackgroundColor(selectedColor)
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    itemLayout.setBackgroundResource(0)
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }
        } catch (ex: Exception) {
            Log.d("expt", "addSection:22 ${ex.message}")
        }

    }

    /**
     * The video grid cell shows selection only through the checkbox and never changes its
     * background.
     */
    fun bindVideoGridItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox) {
        try {
            val uri = videoItems!![itemPosition].uri
            val sizeLabel = videoItems!![itemPosition].storage
            val sizeBytes = videoItems!![itemPosition].sizeLong
            var selected: Boolean = videoItems!![itemPosition].isSelected

            loadThumbnail(tvImg, uri, R.drawable.video_palce)
            tvSize.text = sizeLabel
            checkBox.isChecked = selected

            // Same toggle and counter rule as the other grid cells.
            checkBox.setOnClickListener {
                clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                videoItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }

            // The thumbnail hands this position to videoGridCollector on an IO coroutine.
            tvImg.setOnClickListener {
                clickBlocked = false
                CoroutineScope(Dispatchers.IO).launch {

                        videoGridCollector(this@SendReceiveItemAdapter, itemPosition)


                }
            }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:16 ${ex.message}")
        }
    }

    /**
     * The musicCallBack parameter shadows the constructor property; ListViewHolder passes that
     * same callback through getMusicCallBack.
     */
    fun bindAudioListItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox, itemLayout: ConstraintLayout, tvDate: TextView, tvName: TextView, musicCallBack: (ArrayList<MediaItem.Audio>,Int)->Unit) {

        try {
            val uri = audioItems!![itemPosition].uri
            val sizeLabel = audioItems!![itemPosition].storage
            val sizeBytes = audioItems!![itemPosition].sizeLong
            var selected: Boolean = audioItems!![itemPosition].isSelected
            val date = audioItems!![itemPosition].date
            val name = audioItems!![itemPosition].name

                loadThumbnail(tvImg, uri, R.drawable.audio_place)
                tvSize.text = sizeLabel
                tvDate.text = date
                tvName.text = name
                checkBox.isChecked = selected
                if (selected){
                    itemLayout.setBackgroundColor(selectedColor)
                }else{
                    itemLayout.setBackgroundResource(0)
                }
                if(clickBlocked){
                    checkBox.isChecked = false
                }
                itemLayout.setOnClickListener {
                    clickBlocked = false
                    if (selectedCount > 0) {
                        selected = !selected
                        checkBox.isChecked = selected
                        audioItems!![itemPosition].isSelected = selected
                        if (selected) {
                            selectedCount++
                            itemLayout.setBackgroundColor(selectedColor)
                            sizeCallback(sizeBytes, true, uri, itemPosition)
                        } else {
                            if(selectedCount == 1){
                                freezeClick(true)
                            }
                            selectedCount--
                            itemLayout.setBackgroundResource(0)
                            sizeCallback(sizeBytes, false, uri, itemPosition)
                        }
                    } else {
                        freezeClick(true)
                        // let is called without ?., so the block also runs when activity is null.
                        // The real guard is the list check, which skips the callback for a null or
                        // empty list.
                        activity.let {
                            if (audioItems.isNullOrEmpty().not()) {
                                musicCallBack.invoke(audioItems!!, itemPosition)
                            }
                        }
                    }
                }

                // The thumbnail freezes clicks and passes the full audio list with this index, so
                // the player receives the whole list and not just the tapped uri.
                tvImg.setOnClickListener {
                    clickBlocked = false
                    freezeClick(true)
                    activity.let {
                        if (audioItems.isNullOrEmpty().not()) {
                            musicCallBack.invoke(audioItems!!, itemPosition)
                        }
                    }
                }


                // Always toggles; uses the same counter and freeze rule as the row tap above.
                checkBox.setOnClickListener {
                    clickBlocked = false
                    Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                    selected = !selected
                    checkBox.isChecked = selected
                    audioItems!![itemPosition].isSelected = selected
                    if (selected) {
                        selectedCount++
                        itemLayout.setBackgroundColor(selectedColor)
                        sizeCallback(sizeBytes, true, uri, itemPosition)
                    } else {
                        if(selectedCount == 1){
                            freezeClick(true)
                        }
                        selectedCount--
                        itemLayout.setBackgroundResource(0)
                        sizeCallback(sizeBytes, false, uri, itemPosition)
                    }
                }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:21 ${ex.message}")
        }
    }

    /**
     * Unlike the audio list row, the audio grid cell opens a single uri through a chooser rather
     * than handing the list to musicCallBack.
     */
    fun bindAudioGridItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox) {
        try {
            val uri = audioItems!![itemPosition].uri
            val sizeLabel = audioItems!![itemPosition].storage
            val sizeBytes = audioItems!![itemPosition].sizeLong
            var selected: Boolean = audioItems!![itemPosition].isSelected

            loadThumbnail(tvImg, uri, R.drawable.audio_place)
            tvSize.text = sizeLabel
            checkBox.isChecked = selected

            checkBox.setOnClickListener {
                    clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                audioItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }

            // Does nothing when activity is null.
            tvImg.setOnClickListener {
                clickBlocked = false
                activity?.let {
                    openAudioWithChooser(it, uri)
                }
            }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:15 ${ex.message}")
        }
    }


    /**
     * The document row has no clickBlocked check, so its checkbox always shows the item's stored
     * flag.
     */
    fun bindDocumentListItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox, itemLayout: ConstraintLayout, tvDate: TextView, tvName: TextView) {

        try {
            val uri = documentItems!![itemPosition].uri
            val sizeLabel = documentItems!![itemPosition].storage
            val sizeBytes = documentItems!![itemPosition].sizeLong
            var selected: Boolean = documentItems!![itemPosition].isSelected
            val date = documentItems!![itemPosition].date
            val name = documentItems!![itemPosition].name

                loadThumbnail(tvImg, uri, R.drawable.doc_place)
                tvDate.text = date
                tvSize.text = sizeLabel
                tvName.text = name
                checkBox.isChecked = selected
                if (selected){
                    itemLayout.setBackgroundColor(selectedColor)
                }else{
                    itemLayout.setBackgroundResource(0)
                }

                checkBox.setOnClickListener {
                    clickBlocked = false
                    Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                    selected = !selected
                    checkBox.isChecked = selected
                    documentItems!![itemPosition].isSelected = selected
                    if (selected) {
                        selectedCount++
                        itemLayout.setBackgroundColor(selectedColor)
                        sizeCallback(sizeBytes, true, uri, itemPosition)
                    } else {
                        if(selectedCount == 1){
                            freezeClick(true)
                        }
                        selectedCount--
                        itemLayout.setBackgroundResource(0)
                        sizeCallback(sizeBytes, false, uri, itemPosition)
                    }
                }

                // With items selected it toggles this document; otherwise it freezes clicks and
                // opens this file's uri through a chooser.
                itemLayout.setOnClickListener {
                    clickBlocked = false
                    if (selectedCount > 0) {
                        selected = !selected
                        checkBox.isChecked = selected
                        documentItems!![itemPosition].isSelected = selected
                        if (selected) {
                            selectedCount++
                            itemLayout.setBackgroundColor(selectedColor)
                            sizeCallback(sizeBytes, true, uri, itemPosition)
                        } else {
                            if(selectedCount == 1){
                                freezeClick(true)
                            }
                            selectedCount--
                            itemLayout.setBackgroundResource(0)
                            sizeCallback(sizeBytes, false, uri, itemPosition)
                        }
                    } else {
                        freezeClick(true)
                        activity?.let {
                            openFileWithChooser(it, uri)
                        }
                    }
                }

                // Opens the file whatever the selection count.
                tvImg.setOnClickListener {
                    clickBlocked = false
                    freezeClick(true)
                    activity?.let {
                        openFileWithChooser(it, uri)
                    }
                }


        } catch (ex: Exception) {
            Log.d("expt", "addSection:20 ${ex.message}")
        }
    }

    /**
     * Same checkbox toggle as the other grid cells; the thumbnail opens the document uri through a
     * chooser.
     */
    fun bindDocumentGridItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox) {
        try {
            val uri = documentItems!![itemPosition].uri
            val sizeLabel = documentItems!![itemPosition].storage
            val sizeBytes = documentItems!![itemPosition].sizeLong
            var selected: Boolean = documentItems!![itemPosition].isSelected

            loadThumbnail(tvImg, uri, R.drawable.doc_place)
            tvSize.text = sizeLabel
            checkBox.isChecked = selected

            checkBox.setOnClickListener {
                    clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                documentItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }

            // Unlike the list row, it does not call freezeClick before opening.
            tvImg.setOnClickListener {
                clickBlocked = false
                activity?.let {
                    openFileWithChooser(it, uri)
                }
            }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:14 ${ex.message}")
        }
    }


    /**
     * The GIF grid cell delegates opening to openGif, which chooses between the photo viewer and
     * the video path.
     */
    fun bindGifGridItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox) {
        try {
            val uri = gifItems!![itemPosition].uri
            val sizeLabel = gifItems!![itemPosition].storage
            val sizeBytes = gifItems!![itemPosition].sizeLong
            var selected: Boolean = gifItems!![itemPosition].isSelected

            loadThumbnail(tvImg, uri, R.drawable.gif_place)
            tvSize.text = sizeLabel
            checkBox.isChecked = selected

            checkBox.setOnClickListener {
                    clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                gifItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }

            }

            // No freezeClick call here, unlike the GIF list row.
            tvImg.setOnClickListener {
                clickBlocked = false
                openGif(itemPosition)
            }

        } catch (ex: Exception) {
            Log.d("expt", "addSection:13 ${ex.message}")
        }
    }

    /**
     * The open path runs through the local openGif helper below, so the row tap and the thumbnail
     * both freeze clicks before opening.
     */
    fun bindGifListItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox, itemLayout: ConstraintLayout, tvDate: TextView, tvName: TextView) {

        try {
            val uri = gifItems!![itemPosition].uri
            val sizeLabel = gifItems!![itemPosition].storage
            val sizeBytes = gifItems!![itemPosition].sizeLong
            var selected: Boolean = gifItems!![itemPosition].isSelected
            val date = gifItems!![itemPosition].date
            val name = gifItems!![itemPosition].name

                loadThumbnail(tvImg, uri, R.drawable.gif_place)
                tvSize.text = sizeLabel
                tvDate.text = date
                tvName.text = name
                checkBox.isChecked = selected
                if (selected){
                    itemLayout.setBackgroundColor(selectedColor)
                }else{
                    itemLayout.setBackgroundResource(0)
                }

            // This local function takes no arguments, so the openGif(itemPosition) call inside it
            // resolves to the private member taking an Int, not to itself.
            fun openGif() {
                freezeClick(true)
                openGif(itemPosition)
            }

                checkBox.setOnClickListener {
                    clickBlocked = false
                    Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                    selected = !selected
                    checkBox.isChecked = selected
                    gifItems!![itemPosition].isSelected = selected
                    if (selected) {
                        selectedCount++
                        itemLayout.setBackgroundColor(selectedColor)
                        sizeCallback(sizeBytes, true, uri, itemPosition)
                    } else {
                        if(selectedCount == 1){
                            freezeClick(true)
                        }
                        selectedCount--
                        itemLayout.setBackgroundResource(0)
                        sizeCallback(sizeBytes, false, uri, itemPosition)
                    }
                }

                // Toggles while items are selected; otherwise opens through the local helper.
                itemLayout.setOnClickListener {
                    clickBlocked = false
                    if (selectedCount > 0) {
                        selected = !selected
                        checkBox.isChecked = selected
                        gifItems!![itemPosition].isSelected = selected
                        if (selected) {
                            selectedCount++
                            itemLayout.setBackgroundColor(selectedColor)
                            sizeCallback(sizeBytes, true, uri, itemPosition)
                        } else {
                            if(selectedCount == 1){
                                freezeClick(true)
                            }
                            selectedCount--
                            itemLayout.setBackgroundResource(0)
                            sizeCallback(sizeBytes, false, uri, itemPosition)
                        }
                    } else {
                        openGif()
                    }
                }

                // Opens regardless of the selection count.
                tvImg.setOnClickListener {
                    clickBlocked = false
                    openGif()
                }


        } catch (ex: Exception) {
            Log.d("expt", "addSection:18 ${ex.message}")
        }    }

    /**
     * The extension decides first, case-insensitively: "clip.MP4" gives mp4 and true, "anim.gif"
     * gives false. A name with no dot yields an empty string and, like a null name, falls through
     * to the content resolver's MIME type.
     */
    private fun isVideoFile(uri: Uri, name: String?): Boolean {
        return when (name?.substringAfterLast('.', "")?.lowercase()) {
            "mp4", "mkv", "3gp", "mov", "webm" -> true
            "gif" -> false
            else -> {
                // A null activity or unknown type gives false, and any exception from the resolver
                // also gives false.
                try {
                    val mimeType = activity?.contentResolver?.getType(uri)
                    mimeType?.startsWith("video/") == true
                } catch (_: Exception) {
                    false
                }
            }
        }
    }

    /**
     * Returns early when the GIF list is null or the position is out of range.
     */
    private fun openGif(itemPosition: Int) {
        val allGifs = gifItems ?: return
        val clickedGif = allGifs.getOrNull(itemPosition) ?: return

        // A non-video entry opens the photo viewer over the entire GIF list at the tapped
        // position, videos included.
        if (isVideoFile(clickedGif.uri, clickedGif.name).not()) {
            openPhotoViewer(activity, itemPosition, allGifs.map { it.toMediaStoreData() })
            return
        }

        // Only entries that are actually videos go to the player
        val videoFlagList = ArrayList<MediaItem.Gif>()
        // Example: for [a.gif, b.mp4, c.gif, d.mp4], tapping d (position 3) builds [b, d].
        allGifs.forEach {
            if (isVideoFile(it.uri, it.name)) {
                videoFlagList.add(it)
            }
        }

        // In that example d sits at index 1. indexOf compares with equals, and if no match is
        // found, -1 is clamped to 0 so the player starts at the first video.
        val videoPositionInList = videoFlagList.indexOf(clickedGif).coerceAtLeast(0)

        // The filtered list and the remapped index go to openGifCollector on a new IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            openGifCollector(videoFlagList, this@SendReceiveItemAdapter, videoPositionInList)
        }
    }

    /**
     * Same list-row pattern as the GIF row, but opening always goes to the photo viewer with no
     * video check.
     */
    fun bindStickerListItem(itemPosition: Int,
                            tvImg: ImageView,
                            tvSize: TextView,
                            checkBox: CheckBox,
                            itemLayout: ConstraintLayout,
                            tvDate: TextView,
                            tvName: TextView){

        try {
            val uri = stickerItems!![itemPosition].uri
            val sizeLabel = stickerItems!![itemPosition].storage
            val sizeBytes = stickerItems!![itemPosition].sizeLong
            var selected: Boolean = stickerItems!![itemPosition].isSelected
            val date = stickerItems!![itemPosition].date
            val name = stickerItems!![itemPosition].name

            loadThumbnail(tvImg, uri, R.drawable.sticker_place)
            tvSize.text = sizeLabel
            tvDate.text = date
            tvName.text = name
            checkBox.isChecked = selected
            if (selected){
                itemLayout.setBackgroundColor(selectedColor)
            }else{
                itemLayout.setBackgroundResource(0)
            }

            checkBox.setOnClickListener {
                clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                stickerItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    itemLayout.setBackgroundColor(selectedColor)
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    itemLayout.setBackgroundResource(0)
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }

            }

            // Passes null to openPhotoViewer when the sticker list is null. The index is the
            // tapped position in the full sticker list.
            fun openSticker(){
                freezeClick(true)
                openPhotoViewer(activity, itemPosition, stickerItems?.map { it.toMediaStoreData() })
            }

            // Toggles while items are selected; otherwise freezes clicks and opens the viewer.
            itemLayout.setOnClickListener {
                clickBlocked = false
                if (selectedCount > 0) {
                    selected = !selected
                    checkBox.isChecked = selected
                    stickerItems!![itemPosition].isSelected = selected
                    if (selected) {
                        selectedCount++
                        itemLayout.setBackgroundColor(selectedColor)
                        sizeCallback(sizeBytes, true, uri, itemPosition)
                    } else {
                        if(selectedCount == 1){
                            freezeClick(true)
                        }
                        selectedCount--
                        itemLayout.setBackgroundResource(0)
                        sizeCallback(sizeBytes, false, uri, itemPosition)
                    }
                } else {
                    openSticker()
                }
            }

            tvImg.setOnClickListener {
                clickBlocked = false
                openSticker()
            }


        } catch (ex: Exception) {
            Log.d("expt", "addSection:19 ${ex.message}")
        }

    }

    /**
     * Same checkbox toggle as the other grid cells.
     */
    fun bindStickerGridItem(itemPosition: Int, tvImg: ImageView, tvSize: TextView, checkBox: CheckBox) {
        try {
            val uri = stickerItems!![itemPosition].uri
            val sizeLabel = stickerItems!![itemPosition].storage
            val sizeBytes = stickerItems!![itemPosition].sizeLong
            var selected: Boolean = stickerItems!![itemPosition].isSelected

            loadThumbnail(tvImg, uri, R.drawable.sticker_place)
            tvSize.text = sizeLabel
            checkBox.isChecked = selected

            checkBox.setOnClickListener {
                    clickBlocked = false
                Log.d("selectbug", "onBindViewHolder:4 $allSelected $selected")
                selected = !selected
                checkBox.isChecked = selected
                stickerItems!![itemPosition].isSelected = selected
                if (selected) {
                    selectedCount++
                    sizeCallback(sizeBytes, true, uri, itemPosition)
                } else {
                    if(selectedCount == 1){
                        freezeClick(true)
                    }
                    selectedCount--
                    sizeCallback(sizeBytes, false, uri, itemPosition)
                }
            }

            // Opens the viewer over every sticker at this position without calling freezeClick.
            tvImg.setOnClickListener {
                    clickBlocked = false
                val stickerData = stickerItems?.map { it.toMediaStoreData() }
                openPhotoViewer(activity, itemPosition, stickerData)
            }

        } catch (ex: Exception) {
            Log.d("wpdata", "addSection:12 ${ex.message}")
        }
    }

    /**
     * Uses the same drawable while loading, on error and for a null model, so each media type
     * keeps its own placeholder. Exceptions are logged rather than rethrown.
     */
    fun loadThumbnail(img: ImageView, imgUrl: Uri, placeHolder: Int) {
        try {
                // Nothing loads when activity is null. Glide.with(activity) ties the request to
                // that activity's lifecycle.
                activity?.let { activity ->
                    Glide.with(activity)
                        .load(imgUrl)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .fallback(placeHolder)
                        .into(img)
                }
        } catch (ex: Exception) {
            Log.d("expt", "addSection:11 ${ex.message}")
        }
    }

    companion object
}
