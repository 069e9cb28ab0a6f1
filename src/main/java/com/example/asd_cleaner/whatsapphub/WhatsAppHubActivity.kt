/*
 * Decides whether the WhatsApp hub or a folder-permission screen fills the fragment container, and
 * handles the folder picker's result. onCreate builds the view model first, because
 * routeToStartScreen asks it whether access exists for the detected variant. This check applies
 * only on Android 11 or higher. When the picker returns under either of two request codes, the
 * chosen tree URI is persisted and handed to the view model, and then the hub fragment replaces
 * the permission screen.
 */
package com.example.asd_cleaner.whatsapphub

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.home.FolderPermissionFragment
import com.example.asd_cleaner.cleaner.detectWhatsAppVariant
import com.example.asd_cleaner.cleaner.getFirstRequestCode
import com.example.asd_cleaner.cleaner.getSecondRequestCode
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaViewModelFactory
import com.example.asd_cleaner.databinding.ActivityWhatsappHubBinding
import com.example.asd_cleaner.whatsapphub.music.WhatsAppNowPlayingStrip
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WhatsAppSafPermission

class WhatsAppHubActivity : BaseActivityParent() {

    private lateinit var binding: ActivityWhatsappHubBinding
    private lateinit var viewModel: WhatsAppMediaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityWhatsappHubBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WhatsAppNowPlayingStrip.create(this, binding.nowPlayingBinding.root)

        val repository = WhatsAppMediaRepository(this)
        val factory = WhatsAppMediaViewModelFactory(repository)
        // This must be assigned before routeToStartScreen, which queries it for folder access.
        viewModel = ViewModelProvider(this, factory)[WhatsAppMediaViewModel::class.java]

        // Auto-route: if permission not granted for the selected variant, ask for it
        routeToStartScreen()
    }

    private fun routeToStartScreen() {
        val variant = detectWhatsAppVariant(this)

        // On Android 11+ a user-granted folder is needed per WhatsApp variant
        if (ThemeUtils.isAndroid11OrHigher()) {
            // Variant 1 is the normal app, 2 the business app
            val hasParticularPermission = when (variant) {
                1 -> viewModel.hasNormalWhatsApp()
                2 -> viewModel.hasBusinessWhatsApp()
                else -> true
            }
            // Variant 1 without access opens FolderPermissionFragment.newInstance(true), and
            // variant 2 opens it with false; any other variant is treated as already granted.
            if (hasParticularPermission) showHubFragment() else showFolderPermission(variant == 1)
        } else {
            // Below Android 11, no folder grant is checked and the hub opens directly.
            showHubFragment()
        }
    }

    private fun showFolderPermission(type : Boolean) {
        // replace, not add, so the permission screen and the hub never stack in the same
        // container.
        val fragment = FolderPermissionFragment.newInstance(type)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    private fun showHubFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, WhatsAppHubFragment())
            .commit()
    }


    /**
     * The two branches differ only in which view model method receives the URI; both require
     * RESULT_OK and a non-null tree URI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == getFirstRequestCode() && resultCode == RESULT_OK && data != null) {
            val treeUri = data.data
            if (treeUri != null) {
                // Only the read and write bits are kept from the result flags, since those are
                // what takePersistableUriPermission accepts; persisting keeps access to the folder
                // after the app restarts.
                val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                contentResolver?.takePersistableUriPermission(treeUri, flags)
                viewModel.deleteMediaFile(treeUri)
                // The status URI is set up right after the grant is persisted and before the hub
                // is shown.
                WhatsAppSafPermission.ensureStatusUri(this)
                showHubFragment()
            }
        }

        if (requestCode == getSecondRequestCode() && resultCode == RESULT_OK && data != null) {
            val treeUri = data.data
            if (treeUri != null) {
                val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                contentResolver?.takePersistableUriPermission(treeUri, flags)
                // In the second request code's branch, the URI goes to removeMediaFile instead of
                // deleteMediaFile.
                viewModel.removeMediaFile(treeUri)
                WhatsAppSafPermission.ensureStatusUri(this)
                showHubFragment()
            }
        }
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
