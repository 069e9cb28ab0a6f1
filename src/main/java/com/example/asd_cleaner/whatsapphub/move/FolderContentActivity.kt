/*
 * Shows the files of one media folder as a three-column grid. The folder and media type arrive as
 * intent extras written by createIntent, and onCreate rebuilds a MediaFolder from them, wires the
 * adapter and loads the items once. Every later onResume loads them again. Each load asks
 * FolderRepository for the items off the main thread, then fills the adapter and shows the empty
 * view when nothing came back. It also sets a subtitle that counts the items and, when positive,
 * how many were just moved here.
 */
package com.example.asd_cleaner.whatsapphub.move

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.example.asd_cleaner.databinding.ActivityFolderContentBinding
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderContentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFolderContentBinding
    /**
     * Built only from the name and the two path extras, with itemCount 0 and no thumbnail, so
     * those two fields are never read here.
     */
    private lateinit var folder: MediaFolder
    /**
     * Defaults to 0 when the extra is missing; a value of 2 or more turns on file names in the
     * grid.
     */
    private var mediaType = 0
    /**
     * A value of 0 or less hides the "moved here" part of the subtitle.
     */
    private var movedCount = 0
    private lateinit var adapter: FolderContentAdapter
    private var hasResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFolderContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        mediaType = intent.getIntExtra(EXTRA_MEDIA_TYPE, 0)
        movedCount = intent.getIntExtra(EXTRA_MOVED_COUNT, 0)
        // Missing string extras become empty strings, never null.
        folder = MediaFolder(
            name = intent.getStringExtra(EXTRA_FOLDER_NAME).orEmpty(),
            relativePath = intent.getStringExtra(EXTRA_RELATIVE_PATH).orEmpty(),
            absolutePath = intent.getStringExtra(EXTRA_ABSOLUTE_PATH).orEmpty(),
            itemCount = 0,
            thumbnailUri = null
        )

        setupStatusBar()

        binding.backIcon.setOnClickListener { finish() }
        binding.toolbarTitle.text = folder.name

        // Names appear only for mediaType 2 and up; for 0 or 1 the cells show thumbnails only.
        adapter = FolderContentAdapter(showNames = mediaType >= 2)
        binding.itemRecyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.itemRecyclerView.adapter = adapter

        loadItems()
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate, which already loaded the items
        if (hasResumed) {
            loadItems()
        }
        hasResumed = true
    }

    private fun loadItems() {
        binding.progressBar.visibility = View.VISIBLE
        // lifecycleScope cancels this coroutine when the activity is destroyed, so the view
        // updates after withContext never touch a destroyed activity; they run back on the main
        // thread.
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                FolderRepository.loadFolderItems(this@FolderContentActivity, mediaType, folder)
            }
            binding.progressBar.visibility = View.GONE
            adapter.setItems(items)
            binding.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            binding.subtitle.text = buildCountLabel(items.size)
        }
    }

    /**
     * With total 5 and movedCount 2 the result is the moved-here text for 2, then " • ", then the
     * plural label for 5; with movedCount 0 it is the plural label alone.
     */
    private fun buildCountLabel(total: Int): String {
        val itemsLabel = resources.getQuantityString(R.plurals.wp_folder_item_count, total, total)
        return if (movedCount > 0) {
            getString(R.string.wp_moved_here, movedCount) + " • " + itemsLabel
        } else itemsLabel
    }

    private fun setupStatusBar() {
        SystemBarsCompat.setStatusBarColor(window, ContextCompat.getColor(this, R.color.white))
        // A light status bar gets dark icons, which keeps them visible on the white color set
        // above.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
    }

    companion object {
        private const val EXTRA_MEDIA_TYPE = "media_type"
        private const val EXTRA_FOLDER_NAME = "folder_name"
        private const val EXTRA_RELATIVE_PATH = "relative_path"
        private const val EXTRA_ABSOLUTE_PATH = "absolute_path"
        private const val EXTRA_MOVED_COUNT = "moved_count"

        /**
         * Only the folder's name and paths travel in the intent; its itemCount and thumbnail are
         * dropped and rebuilt as 0 and null on the other side.
         */
        fun createIntent(
            context: Context,
            mediaType: Int,
            folder: MediaFolder,
            justMovedCount: Int
        ): Intent = Intent(context, FolderContentActivity::class.java)
            .putExtra(EXTRA_MEDIA_TYPE, mediaType)
            .putExtra(EXTRA_FOLDER_NAME, folder.name)
            .putExtra(EXTRA_RELATIVE_PATH, folder.relativePath)
            .putExtra(EXTRA_ABSOLUTE_PATH, folder.absolutePath)
            .putExtra(EXTRA_MOVED_COUNT, justMovedCount)
    }
}
