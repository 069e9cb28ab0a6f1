/*
 * Puts an ItemsFragment in fragment_holder and sets its picker modes from the launch intent. The
 * home folder opens on the first start. Toolbar actions and search events are forwarded to the
 * fragment. Back and home both edit the fragment's pathHistory before reopening a folder.
 * onFilePicked and onAudioPicked end the activity with the chosen file as its result, and an ad
 * listener callback shows or hides adLayout.
 */
package com.simplemobiletools.filemanager.pro.activities

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.ThemeUtils
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.FileManagerActivityBinding
import com.simplemobiletools.filemanager.pro.dialogs.CreateNewItemDialog
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import java.io.File

/**
 * The file manager screen: hosts ItemsFragment, starting at the home folder. The toolbar searches
 * the list, creates folders, switches list and grid, toggles hidden items and goes home; back
 * walks up the folders that were opened. Started with GET_CONTENT, PICK or the ringtone picker it
 * returns the tapped file instead of opening it.
 */
class FileManagerMainActivity : BaseSimpleActivity(), BannerAdListener {
    private lateinit var binding: FileManagerActivityBinding
    private var fragment: ItemsFragment? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Set on the first onStart so later starts keep the current folder. A new instance, as after
     * recreation, starts false and opens home again.
     */
    private var isHomeOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = FileManagerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.file_manager)

        // Reuses a fragment the fragment manager already holds, as after recreation. Otherwise it
        // adds a new one with commitNow, so the fragment is in place at once, before onStart opens
        // the home folder.
        val itemsFragment = supportFragmentManager.findFragmentById(R.id.fragment_holder) as? ItemsFragment ?: ItemsFragment().also {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_holder, it).commitNow()
        }
        fragment = itemsFragment
        // Derived from the launch intent on every onCreate, so the modes also hold after
        // recreation.
        itemsFragment.isPickerMode = intent.action == Intent.ACTION_GET_CONTENT || intent.action == Intent.ACTION_PICK
        itemsFragment.isAudioPickMode = intent.action == RingtoneManager.ACTION_RINGTONE_PICKER
        itemsFragment.setBannerImage(binding.zrpImage)
    }

    override fun onStart() {
        super.onStart()
        if (!isHomeOpened) {
            isHomeOpened = true
            fragment?.openPath(config.homeFolder, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // Kept so that back handling and onFolderOpened can collapse the search field.
        searchMenuItem = menu.findItem(R.id.search)
        (searchMenuItem?.actionView as? SearchView)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to the SearchView's default handling. Filtering
            // happens per keystroke in onQueryTextChange.
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                fragment?.searchQueryChanged(newText)
                return true
            }
        })
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true lets the search field expand and collapse; false would block it.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                fragment?.enterSearchMode()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                fragment?.exitSearchMode()
                return true
            }
        })
        // Mirrors the stored setting each time the menu is built.
        menu.findItem(R.id.settings_show_hidden)?.isChecked = config.showHidden
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves exactly like back.
            android.R.id.home -> onBackPressed()
            R.id.create_new_folder -> createNewFolder()
            R.id.change_view_type -> {
                // Flips between 1 and 2, and any other stored value becomes 1: 1 gives 2, 2 gives
                // 1, 0 gives 1.
                config.viewType = if (config.viewType == 1) 2 else 1
                fragment?.updateLayoutMode()
            }
            R.id.settings_show_hidden -> {
                config.showHidden = !config.showHidden
                item.isChecked = config.showHidden
                // Reopens the current folder so the listing is rebuilt with the new setting.
                fragment?.openPath(fragment?.currentPath, true)
            }
            R.id.go_home -> openHomeFolder()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun createNewFolder() {
        // Without a current path there is nowhere to create a folder, so nothing happens.
        val path = fragment?.currentPath ?: return
        // A path that no longer exists or is not a directory gets a toast instead of the dialog.
        if (!File(path).isDirectory) {
            toast(R.string.files_not_found)
            return
        }

        CreateNewItemDialog(this, getString(R.string.create), getString(R.string.cancel), path) { success ->
            if (success) {
                // Reopening the same folder shows the new item.
                fragment?.openPath(path)
            } else {
                toast(com.simplemobiletools.commons.R.string.unknown_error_occurred)
            }
        }
    }

    private fun openHomeFolder() {
        val itemsFragment = fragment ?: return
        // History is reset to just the home folder, so a back press afterwards leaves the activity
        // rather than walking through older folders.
        itemsFragment.pathHistory.clear()
        itemsFragment.pathHistory.add(config.homeFolder)
        itemsFragment.openPath(config.homeFolder, true)
    }

    override fun onBackPressed() {
        val itemsFragment = fragment
        // The order matters. An open search closes first, then the history is walked, and the
        // activity goes back only when there is no fragment or at most one entry. With history
        // [home, home/a, home/a/b], back opens home/a, then home, then leaves.
        if (searchMenuItem?.isActionViewExpanded == true) {
            searchMenuItem?.collapseActionView()
        } else if (itemsFragment != null && itemsFragment.pathHistory.size > 1) {
            itemsFragment.pathHistory.removeAt(itemsFragment.pathHistory.size - 1)
            itemsFragment.openPath(itemsFragment.pathHistory.last(), true)
        } else {
            super.onBackPressed()
        }
    }

    fun onFolderOpened() {
        // Collapsing also triggers onMenuItemActionCollapse, which takes the fragment out of
        // search mode.
        searchMenuItem?.collapseActionView()
    }

    fun onFilePicked(path: String) {
        returnPickedFile(path, Intent())
    }

    fun onAudioPicked(path: String) {
        // Ringtone picker callers read the chosen file from EXTRA_RINGTONE_PICKED_URI. The same
        // file URI also becomes the intent data in returnPickedFile.
        returnPickedFile(path, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.fromFile(File(path))))
    }

    private fun returnPickedFile(path: String, resultIntent: Intent) {
        // The result carries a file scheme URI and the file name as EXTRA_TITLE, and finish hands
        // it to the caller with RESULT_OK.
        resultIntent.data = Uri.fromFile(File(path))
        resultIntent.putExtra(Intent.EXTRA_TITLE, path.getFilenameFromPath())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onAdVisibilityChanged(isVisible: Boolean) {
        // adLayout follows the visibility reported by the listener callback.
        binding.adLayout.beVisibleIf(isVisible)
    }
}
