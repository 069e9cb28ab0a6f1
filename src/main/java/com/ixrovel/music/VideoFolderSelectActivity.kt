/*
 * Hosts a VideoFolderFragmentSearch for picking folders and surrounds it with a search box, a
 * select-all row and a bottom bar of bulk actions. The fragment reports back through
 * SelectionStatusListener. Selection changes update the count label, the select-all checkbox and
 * the bar, and empty-state changes show or hide the select-all row. User input flows the other
 * way: every text change is forwarded to the fragment's filter, and each action button calls the
 * matching fragment method. selectedCount keeps the last reported count so that back navigation
 * can clear the selection.
 */
package com.ixrovel.music

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.ixrovel.music.fragments.VideoFolderFragmentSearch
import com.ixrovel.music.listener.SelectionStatusListener
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.VideoFolderSelectActivityBinding
import com.velvodor.fenster.play.VideoAction
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils

class VideoFolderSelectActivity : BaseActivityParent(), SelectionStatusListener {
    /**
     * Created in setupFragment during onCreate. Every later use goes through ?., so calls made
     * before then do nothing.
     */
    private var fragment: VideoFolderFragmentSearch? = null
    private var selectedCount:Int=0
    /**
     * Inflated on first access, which is setContentView in onCreate. Every listener afterwards
     * works on that same view tree.
     */
    private val bindingLazy: Lazy<VideoFolderSelectActivityBinding> = lazy { inflateBinding(this) }
    val binding: VideoFolderSelectActivityBinding
        get() = bindingLazy.value

    override fun onSelectionStatusChanged(isChecked: Boolean, count: Int) {
        binding.checkSelectAll.setChecked(isChecked)
        // For example, a count of 3 shows "3" followed by the localized "selected" word.
        val selectedText = "$count ${getString(com.ixrovel.themelibrary.R.string.selected)}"
        selectedCount=count
        binding.tvTitle.text = selectedText

        // The action bar shows only while at least one folder is selected. A count of 0 hides it
        // with GONE, so it also stops taking space.
        if(count>0)
        {
            binding.bottomActionFolders.visibility=View.VISIBLE
        } else
        {
            binding.bottomActionFolders.visibility= View.GONE
        }
    }

    override fun onSearchResultEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            binding.viewSelectAll.visibility = View.GONE
        } else {
            binding.viewSelectAll.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the fragment without checking the request code, and the
        // fragment decides which ones it handles.
        fragment?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onBackPressed() {
        // With a selection active, back clears it and still finishes through super, so one press
        // both deselects and leaves.
        if(selectedCount>0) {
            fragment?.clearSelection()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate so that it is in force when the views
        // are inflated.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupFragment()
        setupSearchBox()
        setupClickListeners()
        loadAds()
    }

    private fun setupFragment() {
        val preselectPath = intent?.getStringExtra("preselect_folder_path")
        // preselectPath is null when the launching intent has no "preselect_folder_path" extra,
        // and it is passed on as is.
        fragment = VideoFolderFragmentSearch.newInstance(1, true, preselectPath)
        // replace removes whatever fragment already sits in the container, so only this instance
        // is attached there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.video_folder_container, fragment!!).commit()
    }

    private fun filterFragment(filterText: String) {
        fragment?.filterFolders(filterText)
    }

    private fun setupClickListeners() {
        binding.imgBack.setOnClickListener(View.OnClickListener { v: View ->
            onBackPressed()
        })

        binding.llPlay.setOnClickListener { v: View ->
            fragment?.playSelectedVideos()
        }
        binding.llPlayInBg.setOnClickListener { v: View ->
            fragment?.playInBackground()
        }
        binding.llDuplicate.setOnClickListener { v: View ->
            fragment?.fetchSelectedFolderVideos(VideoAction.FILTER_DUPLICATE, true)
        }
        binding.llDelete.setOnClickListener { v: View ->
            fragment?.deleteSelectedFolders()
        }
        // Locking moves the selected folders into the private folder.
        binding.llLock.setOnClickListener { v: View ->
            fragment?.hideSelectedFolder()
        }
        // The checkbox is flipped first and its new state is then sent. For example, unchecked
        // becomes checked and the fragment gets setAllSelected(true).
        binding.viewSelectAll.setOnClickListener { v: View ->
            binding.checkSelectAll.setChecked(!binding.checkSelectAll.isChecked)
            fragment?.selectAllFolders(binding.checkSelectAll.isChecked)
        }

    }

    private fun setupSearchBox() {
        binding.searchBar.searchEditText.setHint(com.ixrovel.themelibrary.R.string.search_folders)
        // Clears the search text when the clear icon at the right end is tapped
        binding.searchBar.searchEditText.setOnTouchListener { v: View?, event: MotionEvent ->
            if (binding.searchBar.searchEditText != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable. afterTextChanged sets it only while the
                    // text is not empty, so taps do nothing special on an empty box.
                    if (binding.searchBar.searchEditText.compoundDrawables[2] != null
                        && binding.searchBar.searchEditText.compoundDrawables[2].bounds != null) {
                        // A touch counts as hitting the icon when x is within the icon's width
                        // of the view's right edge. For example, with width 1000 and an icon 48
                        // wide, an x of 952 or more clears the text.
                        if (event.x >= binding.searchBar.searchEditText.width - binding.searchBar.searchEditText.compoundDrawables[2].bounds.width()) {
                            binding.searchBar.searchEditText.cancelLongPress()
                            // Clearing the text triggers the TextWatcher, which resets the filter
                            // to an empty string and removes the cross icon.
                            binding.searchBar.searchEditText.setText("")
                            // The UP event is consumed only for the icon. All other touches return
                            // false and reach the EditText as normal.
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            false
        }
        val drawableCross = ContextCompat.getDrawable(this, com.ixrovel.themelibrary.R.drawable.cross_dark_ic)
        binding.searchBar.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The filter runs on every change, so each keystroke filters the fragment's folder
                // list again.
                forwardFilter(this@VideoFolderSelectActivity, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.searchBar.searchEditText.setCompoundDrawablesWithIntrinsicBounds(null,  /* left */
                        null,  /* top */
                        drawableCross,  /* right */
                        null /* bottom */)
                } else {
                    binding.searchBar.searchEditText.setCompoundDrawablesWithIntrinsicBounds(null,  /* left */
                        null,  /* top */
                        null,  /* right */
                        null /* bottom */)
                }
            }
        })
    }

    companion object {
        private fun inflateBinding(activity: VideoFolderSelectActivity): VideoFolderSelectActivityBinding {
            return VideoFolderSelectActivityBinding.inflate(activity.layoutInflater)
        }

        private fun forwardFilter(activity: VideoFolderSelectActivity, s: String) {
            activity.filterFragment(s)
        }
    }
}
