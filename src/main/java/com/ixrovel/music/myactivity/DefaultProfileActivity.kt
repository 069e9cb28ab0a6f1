/*
 * Shows ten built-in avatar drawables in a four-column grid and previews the tapped one. On save
 * it stores the avatar's key, a profile type of 1 and its grid position in preferences. The
 * adapter reports the stored position through onInitialPosition while it is being built, which
 * sets both selectedPosition and savedPosition. Later taps arrive through onProfileImageSelected
 * and change only selectedPosition and selectedImageKey. Save compares the two positions to tell
 * whether anything changed.
 */
package com.ixrovel.music.myactivity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.FragmentDefaultProfileBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.loadProfileImage
import com.ixrovel.themelibrary.toContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultProfileActivity : BaseActivityParent(), DefaultProfileAdapter.DefaultProfileListener {
    private val binding by lazy { FragmentDefaultProfileBinding.inflate(layoutInflater) }
    /**
     * A value of -1 means neither a stored position nor a tap exists, and save then refuses with a
     * toast.
     */
    private var selectedPosition: Int = -1
    private var selectedImageKey: String? = null
    /**
     * Holds the position read from preferences when the adapter is created, so saving the same
     * avatar again can be rejected.
     */
    private var savedPosition: Int = -1
    /**
     * Runs synchronously from the adapter's init inside setListOnAdapter, before any tap. For
     * example, a stored value of 3 sets both fields to 3, so pressing save at once shows the
     * already-selected toast.
     */
    override fun onInitialPosition(lPosition: Int) {
        selectedPosition = lPosition
        savedPosition = lPosition
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before the lazy binding inflates, so the
        // inflated views get it.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadUserName()
        setListOnAdapter()
    }
    /**
     * Previews the chosen drawable and restyles the save button as green with white text to mark a
     * pending change.
     */
    private fun applySelectedImage(imgKey: String, imgId: Int) {
        selectedImageKey = imgKey
        binding.profileImage.setImageResource(imgId)
        binding.saveButton.setBackgroundResource(R.drawable.network_play_bg_green)
        binding.saveButton.setTextColor(Color.WHITE)
    }
    override fun onProfileImageSelected(imgKey: String, imgId: Int, position: Int) {
        selectedPosition = position
        applySelectedImage(imgKey, imgId)
    }
    private fun setListOnAdapter() {
        val list = ArrayList<DefaultProfileData>()
        list.add(DefaultProfileData("profile_img_1", com.ixrovel.themelibrary.R.drawable.profile_img_1))
        list.add(DefaultProfileData("profile_img_2", com.ixrovel.themelibrary.R.drawable.profile_img_2))
        list.add(DefaultProfileData("profile_img_3", com.ixrovel.themelibrary.R.drawable.profile_img_3))
        list.add(DefaultProfileData("profile_img_4", com.ixrovel.themelibrary.R.drawable.profile_img_4))
        list.add(DefaultProfileData("profile_img_5", com.ixrovel.themelibrary.R.drawable.profile_img_5))
        list.add(DefaultProfileData("profile_img_6", com.ixrovel.themelibrary.R.drawable.profile_img_6))
        list.add(DefaultProfileData("profile_img_7", com.ixrovel.themelibrary.R.drawable.profile_img_7))
        list.add(DefaultProfileData("profile_img_8", com.ixrovel.themelibrary.R.drawable.profile_img_8))
        list.add(DefaultProfileData("profile_img_9", com.ixrovel.themelibrary.R.drawable.profile_img_9))
        list.add(DefaultProfileData("profile_img_10", com.ixrovel.themelibrary.R.drawable.profile_img_10))
        loadProfileImage(this, binding.profileImage)
        // Creating the adapter triggers onInitialPosition, so savedPosition is set before the save
        // listener below can ever run.
        val adapter = DefaultProfileAdapter(list, this, this)
        val layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Back returns RESULT_OK and writes nothing.
        binding.backButton.setOnClickListener { setResult(RESULT_OK); finish() }
        binding.saveButton.setOnClickListener {
            if (selectedPosition > -1) {
                // Only the position is compared, so the stored position alone decides whether a
                // save counts as a repeat.
                if (savedPosition == selectedPosition) {
                    Toast.makeText(this, getString(com.ixrovel.themelibrary.R.string.already_selected), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The preference writes run on an IO coroutine that is not awaited, and the
                // activity goes on to finish straight away.
                CoroutineScope(Dispatchers.IO).launch {
                    AppThemePrefrences.setStringPreference(toContext(), "SAVE_PROFILE_IMG", selectedImageKey)
                    AppThemePrefrences.setIntPreference(toContext(), "SAVE_PROFILE_TYPE", 1)
                    AppThemePrefrences.setIntPreference(toContext(), "SAVE_IMAGE_BORDER_POSITION", selectedPosition)
                }
                CoroutineScope(Dispatchers.Main).launch {
                    // The key is looked up in ThemeUtils' map, and the !! throws if that map has
                    // no entry for it.
                    selectedImageKey?.let { key ->
                        val img = ThemeUtils.getProfileImageMap()[key] as Int
                        binding.profileImage.setImageResource(img)
                    }
                }
                // This custom result code differs from the RESULT_OK that back returns, so the
                // caller can tell a save from a plain exit.
                setResult(110009)
                onBackPressed()
            } else {
                Toast.makeText(this, getString(com.ixrovel.themelibrary.R.string.please_add_avatar), Toast.LENGTH_SHORT).show()
            }
        }
    }
    private fun loadUserName() {
        val userName = AppThemePrefrences.getStringPreference(this, "USER_NAME")
        // A null or empty stored name falls back to the generic user string.
        if (!TextUtils.isEmpty(userName)) binding.userName.text = userName else binding.userName.text = getString(com.ixrovel.themelibrary.R.string.user)
    }
}
