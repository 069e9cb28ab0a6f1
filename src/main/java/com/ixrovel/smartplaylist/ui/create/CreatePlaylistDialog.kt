/*
 * Collects a playlist name, an optional cover image and a type, then creates or renames a smart
 * playlist through SmartPlaylistRepository. A positive playlist id in the arguments switches the
 * dialog into rename mode: setupViews hides the type section and loads the existing cover, and
 * submit calls rename instead of create. onViewCreated wires the views in a fixed order (type
 * options, then initial text and mode, then the length watcher), and onDestroyView clears those
 * view references. A picked cover comes back through onActivityResult and is held in coverPath
 * until submit. The companion show functions build the arguments, register a completion callback
 * and refuse to show a second copy under the shared tag.
 */
package com.ixrovel.smartplaylist.ui.create

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.zenlalin.core_pulgin.R as CoreR
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import com.ixrovel.smartplaylist.data.SmartPlaylistType
import com.ixrovel.smartplaylist.ui.CoverPicker
import com.ixrovel.smartplaylist.ui.SmartPlaylistThumbnails
import com.ixrovel.smartplaylist.ui.themeAccentColor
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog for creating or renaming a smart playlist.
 */
class CreatePlaylistDialog : DialogFragment() {

    /**
     * Invoked with the resulting playlist id and trimmed name after a successful submit; it can
     * only be set through setOnCompleted, which show and showRenameDialog use.
     */
    var completedCallback: ((Long, String) -> Unit)? = null
        private set
    /**
     * Also receives the selected type code (0, 1 or 2); submit invokes it after completedCallback,
     * so both fire when both are set.
     */
    var completedWithIdCallback: ((Long, String, Int) -> Unit)? = null
        private set

    /**
     * These view references are valid only between onViewCreated and onDestroyView; being nullable
     * lets coroutines that finish late touch them without crashing.
     */
    private var nameInput: EditText? = null
    private var nameCounter: TextView? = null
    private var nameError: TextView? = null
    private var coverView: ImageView? = null
    private var confirmButton: TextView? = null
    private var smartCard: LinearLayout? = null

    // 0 = auto (mixed), 1 = video, 2 = music
    private var playlistType: Int = 0
    /**
     * Path resolved from the picker result; null means no cover was chosen, so rename leaves the
     * cover alone and create passes null to the repository.
     */
    private var coverPath: String? = null
    /**
     * Lazy, so requireContext is first called inside submit's coroutine, when the fragment is
     * attached.
     */
    private val repository by lazy { SmartPlaylistRepository.getInstance(requireContext()) }

    /**
     * Missing arguments or a missing key yield 0, which means create mode; showWithResult sets no
     * arguments, so its dialog is always a create dialog.
     */
    private val playlistId: Long get() = arguments?.getLong(ARG_PLAYLIST_ID) ?: 0L
    private val isRenameMode: Boolean get() = playlistId > 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent background lets the layout's own background show; onStart later swaps in
        // an inset version of it.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.sp_dialog_create_playlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameInput = view.findViewById(R.id.spNameInput)
        // The flag is OR-ed onto the existing options so flags from the layout are kept; it stops
        // the full-screen extract editor from covering the dialog in landscape.
        nameInput?.imeOptions = (nameInput?.imeOptions ?: 0) or (EditorInfo.IME_FLAG_NO_EXTRACT_UI)
        nameCounter = view.findViewById(R.id.spNameCounter)
        nameError = view.findViewById(R.id.spNameError)
        coverView = view.findViewById(R.id.spCover)
        confirmButton = view.findViewById(R.id.spConfirm)
        smartCard = view.findViewById(R.id.spSmartCard)
        // Closing only hides the card; setupViews has already stored the flag that it was shown.
        view.findViewById<View?>(R.id.spSmartCardClose)?.setOnClickListener { smartCard?.visibility = View.GONE }

        // Type options are set up before setupViews, so rename mode's hiding of the type section
        // and its own icon load take effect after selectType sets the default name icon.
        setupTypeOptions(view)
        setupViews(view)
        addNameWatcher()

        view.findViewById<View>(R.id.spCancel).setOnClickListener { dismissAllowingStateLoss() }
        confirmButton?.setOnClickListener { submit() }
        // Both the cover frame and its badge open the picker; the result arrives in
        // onActivityResult.
        val coverClick = View.OnClickListener { pickCover() }
        view.findViewById<View>(R.id.spCoverFrame).setOnClickListener(coverClick)
        view.findViewById<View>(R.id.spCoverBadge).setOnClickListener(coverClick)
    }

    private fun pickCover() {
        CoverPicker.pickImage(this)
    }

    private fun setupViews(v: View) {
        val initialName = arguments?.getString(ARG_NAME) ?: ""
        nameInput?.setText(initialName)
        // The cursor goes to the end so the user can append. The counter is set by hand because
        // addNameWatcher is called after this method and the watcher is not yet attached.
        nameInput?.setSelection(initialName.length)
        updateNameCounter(initialName.length)

        if (isRenameMode) {
            v.findViewById<TextView>(R.id.spDialogTitle).setText(R.string.sp_rename_playlist)
            v.findViewById<TextView>(R.id.spDialogSubtitle).apply {
                setText(R.string.sp_rename_playlist_subtitle)
                visibility = View.VISIBLE
            }
            v.findViewById<View>(R.id.spCoverFrame).visibility = View.VISIBLE
            v.findViewById<View?>(R.id.spPlaylistTypeSection)?.visibility = View.GONE
            v.findViewById<View>(R.id.spSmartCard).visibility = View.GONE
            confirmButton?.setText(R.string.sp_save)
            // Runs on the view lifecycle scope, so the lookup is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                val ctx = this@CreatePlaylistDialog.context ?: return@launch
                val appContext = ctx.applicationContext ?: return@launch
                val playlist = withContext(Dispatchers.IO) {
                    SmartPlaylistRepository.getInstance(appContext).getPlaylist(playlistId)
                }
                // Context is checked again after the IO switch because the fragment may have been
                // detached while the lookup ran.
                val ctx2 = this@CreatePlaylistDialog.context ?: return@launch
                // A playlist that was not found (null) falls into the else branch and shows the
                // auto icon.
                val iconRes = when (playlist?.type) {
                    SmartPlaylistType.VIDEO -> R.drawable.ic_playlist_item_video
                    SmartPlaylistType.MUSIC -> R.drawable.ic_playlist_item_music
                    else -> R.drawable.auto_smart_svg
                }
                v.findViewById<ImageView?>(R.id.spNameIcon)?.setImageResource(iconRes)
                coverView?.let { view ->
                    val pad = ctx2.resources.getDimensionPixelSize(R.dimen.sp_space_12)
                    SmartPlaylistThumbnails.loadPath(view, playlist?.coverSource, pad)
                }
            }
            // Returning here skips the first-time card logic, so a rename never marks the card as
            // shown.
            return
        }

        // The smart playlist card is only shown the first time.
        val context = this.context
        // The flag is stored as soon as the card is made visible, so the card counts as shown even
        // if the dialog is then cancelled.
        if (context != null && !AppThemePrefrences.isSmartPlaylistCardShown(context)) {
            smartCard?.visibility = View.VISIBLE
            AppThemePrefrences.setSmartPlaylistCardShown(context)
        } else {
            smartCard?.visibility = View.GONE
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4712 is the cover picker's request code
        if (requestCode != 4712) return
        // A cancelled pick or a result with no data leaves coverPath unchanged.
        if (resultCode != android.app.Activity.RESULT_OK || data == null) return
        val uri = data.data ?: return
        val ctx = context?.applicationContext ?: return
        // Uses the fragment's scope, not the view's; if the view is gone by the time the path
        // resolves, coverView is null and only coverPath is updated.
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) { CoverPicker.queryImagePath(ctx, uri) }
            // A URI that cannot be resolved to a path is ignored, keeping any earlier cover.
            if (path.isNullOrEmpty()) return@launch
            val appCtx = context ?: return@launch
            coverPath = path
            coverView?.let { view ->
                view.setPadding(0, 0, 0, 0)
                val pad = appCtx.resources.getDimensionPixelSize(R.dimen.sp_space_12)
                SmartPlaylistThumbnails.loadPath(view, path, pad)
            }
        }
    }

    private fun setupTypeOptions(root: View) {
        // 0 allows every type, 1 only video and 2 only music; any other value disables both video
        // and music, which leaves only auto selectable.
        val allowedMode = arguments?.getInt(ARG_ALLOWED_MODE, 0) ?: 0
        val videoAllowed = allowedMode == 0 || allowedMode == 1
        val musicAllowed = allowedMode == 0 || allowedMode == 2
        root.findViewById<View?>(R.id.spTypeAuto)?.apply {
            alpha = 1f
            isEnabled = true
            isClickable = true
            setOnClickListener { selectType(root, 0) }
        }
        root.findViewById<View?>(R.id.spTypeVideo)?.apply {
            // A disallowed option is dimmed to 0.38 alpha and its listener removed, so a click on
            // it does nothing.
            alpha = if (videoAllowed) 1f else 0.38f
            isEnabled = videoAllowed
            isClickable = videoAllowed
            if (videoAllowed) setOnClickListener { selectType(root, 1) } else setOnClickListener(null)
        }
        root.findViewById<View?>(R.id.spTypeMusic)?.apply {
            alpha = if (musicAllowed) 1f else 0.38f
            isEnabled = musicAllowed
            isClickable = musicAllowed
            if (musicAllowed) setOnClickListener { selectType(root, 2) } else setOnClickListener(null)
        }
        // Applies the initial styling; playlistType starts at 0, so auto is selected even when
        // only one of video or music is allowed.
        selectType(root, playlistType)
    }

    /**
     * Stores the type and repaints all three options on every call, so exactly one of them ever
     * looks selected.
     */
    private fun selectType(root: View, type: Int) {
        playlistType = type
        val selectedBlue = Color.parseColor("#FF3C00")
        val normalIcon = Color.parseColor("#B84318")
        val context = requireContext()
        val normalText = themeAccentColor(context)

        fun style(
            containerId: Int,
            iconId: Int,
            textId: Int,
            checkId: Int,
            selected: Boolean
        ) {
            // If an option's container is missing from the layout, that option is left unstyled.
            val container = root.findViewById<View?>(containerId) ?: return
            val icon = root.findViewById<ImageView?>(iconId)
            val text = root.findViewById<TextView?>(textId)
            val check = root.findViewById<View?>(checkId)
            container.setBackgroundResource(
                if (selected) R.drawable.sp_bg_playlist_type_selected
                else R.drawable.sp_bg_playlist_type_unselected
            )
            check?.visibility = if (selected) View.VISIBLE else View.GONE
            // A selected option tints its icon with selectedBlue and colours its text with
            // normalIcon; unselected options use the theme accent for both.
            icon?.let { ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(if (selected) selectedBlue else normalText)) }
            text?.setTextColor(if (selected) normalIcon else normalText)
        }
        style(R.id.spTypeAuto, R.id.spTypeAutoIcon, R.id.spTypeAutoText, R.id.spTypeAutoCheck, type == 0)
        style(R.id.spTypeVideo, R.id.spTypeVideoIcon, R.id.spTypeVideoText, R.id.spTypeVideoCheck, type == 1)
        style(R.id.spTypeMusic, R.id.spTypeMusicIcon, R.id.spTypeMusicText, R.id.spTypeMusicCheck, type == 2)

        val titleIcon = when (type) {
            1 -> R.drawable.ic_playlist_item_video
            2 -> R.drawable.ic_playlist_item_music
            else -> R.drawable.auto_smart_svg
        }
        // The icon beside the name follows the chosen type and is always tinted selectedBlue.
        root.findViewById<ImageView?>(R.id.spNameIcon)?.let {
            it.setImageResource(titleIcon)
            ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(selectedBlue))
        }
    }

    private fun addNameWatcher() {
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                // Pasting 40 characters deletes characters 35 to 39; that delete fires
                // afterTextChanged again with length 35, and that second pass updates the counter
                // and hides the error.
                if (length > MAX_NAME_LENGTH) {
                    s?.delete(MAX_NAME_LENGTH, length)
                } else {
                    updateNameCounter(length)
                    nameError?.visibility = View.GONE
                }
            }
        })
    }

    private fun updateNameCounter(length: Int) {
        // Formats the current length against the maximum, for example 12 and 35.
        nameCounter?.text = getString(R.string.sp_name_counter, length, MAX_NAME_LENGTH)
    }

    private fun showNameError(messageRes: Int) {
        nameError?.setText(messageRes)
        nameError?.visibility = View.VISIBLE
    }

    private fun submit() {
        // The name is trimmed first, so "  Road  " becomes "Road", 4 characters, and is rejected
        // as too short against the minimum of 5.
        val name = nameInput?.text?.toString()?.trim() ?: ""
        if (name.isEmpty()) {
            showNameError(R.string.sp_error_name_empty)
            return
        }
        if (name.length < MIN_NAME_LENGTH) {
            showNameError(R.string.sp_error_name_too_short)
            return
        }
        // Disabled to block double submits while the IO work runs; it is re-enabled whatever the
        // outcome.
        confirmButton?.isEnabled = false
        lifecycleScope.launch {
            val resultId = withContext(Dispatchers.IO) {
                if (isRenameMode) {
                    // After a successful rename, the id is looked up by the new name, falling back
                    // to playlistId when that returns null; the cover is updated only if one was
                    // picked.
                    if (repository.rename(playlistId, name)) {
                        val id = repository.findByName(name)?.id ?: playlistId
                        coverPath?.let { repository.updateCover(id, it) }
                        id
                    } else {
                        -1L
                    }
                } else {
                    // Maps the type code to the string passed to the repository; any code other
                    // than 1 or 2 becomes MIXED.
                    val type = when (playlistType) {
                        1 -> "VIDEO"
                        2 -> "MUSIC"
                        else -> "MIXED"
                    }
                    val id = repository.create(name, coverPath, type)
                    id
                }
            }
            confirmButton?.isEnabled = true
            // Any id of zero or less, including the -1 from a failed rename, shows the name-taken
            // error and leaves the dialog open.
            if (resultId <= 0L) {
                showNameError(R.string.sp_error_name_taken)
                return@launch
            }
            completedCallback?.invoke(resultId, name)
            completedWithIdCallback?.invoke(resultId, name, playlistType)
            // Other listeners are notified only after both callbacks have run and before the
            // dialog is dismissed.
            SmartPlaylistSheetHook.Registry.notifyListeners()
            dismissAllowingStateLoss()
        }
    }

    fun setOnCompleted(callback: (Long, String) -> Unit) {
        completedCallback = callback
    }

    fun setOnCompletedWithId(callback: (Long, String, Int) -> Unit) {
        completedWithIdCallback = callback
    }

    /**
     * onStart runs each time the dialog becomes visible, so the size is recomputed after a
     * rotation.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val margin = context.resources.getDimensionPixelSize(CoreR.dimen.dimen_16_dp)
            // The inset leaves a transparent margin on the left and right of the window.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), margin, 0, margin, 0))
            val metrics: DisplayMetrics = context.resources.displayMetrics
            val current = context.resources.configuration
            // In landscape the width is 520 dp plus both margins, capped at the screen width; at
            // density 2 with a 32 px margin that is 1040 + 64 = 1104 px.
            val width = if (current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                minOf(metrics.widthPixels, (metrics.density * 520).toInt() + margin * 2)
            } else {
                WindowManager.LayoutParams.MATCH_PARENT
            }
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            // Use the hosting Activity's system UI visibility flags for the dialog window.
            activity?.window?.let { hostWindow ->
                hostWindow.decorView?.let {
                    this.decorView.systemUiVisibility = it.systemUiVisibility
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drop view references.
        nameInput = null
        nameCounter = null
        nameError = null
        coverView = null
        confirmButton = null
        smartCard = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PLAYLIST_ID = "playlist_id"
        private const val ARG_NAME = "name"
        private const val ARG_ALLOWED_MODE = "allowed_mode"
        private const val MIN_NAME_LENGTH = 5
        private const val MAX_NAME_LENGTH = 35

        fun show(fm: FragmentManager, allowedMode: Int, onCompleted: (Long, String) -> Unit) {
            // Showing is skipped once state is saved, because showNow commits at once and would
            // throw after that point.
            if (fm.isStateSaved) return
            // All three show functions share this tag, so only one create or rename dialog can be
            // open at a time.
            if (fm.findFragmentByTag("sp_create_playlist") != null) return
            CreatePlaylistDialog()
                .apply {
                    // Only the allowed mode is set and no id, so this dialog is always in create
                    // mode.
                    arguments = Bundle().apply { putInt(ARG_ALLOWED_MODE, allowedMode) }
                    setOnCompleted(onCompleted)
                }
                .showNow(fm, "sp_create_playlist")
        }

        @JvmStatic
        fun showRenameDialog(
            fm: FragmentManager,
            playlistId: Long,
            currentName: String,
            onCompleted: (Long, String) -> Unit
        ) {
            if (fm.isStateSaved) return
            if (fm.findFragmentByTag("sp_create_playlist") != null) return
            CreatePlaylistDialog()
                .apply {
                    // The id switches the dialog into rename mode and the name pre-fills the
                    // input; no allowed mode is passed because the type section is hidden.
                    arguments = Bundle().apply {
                        putLong(ARG_PLAYLIST_ID, playlistId)
                        putString(ARG_NAME, currentName)
                    }
                    setOnCompleted(onCompleted)
                }
                .showNow(fm, "sp_create_playlist")
        }

        /**
         * Sets no arguments, so the dialog is in create mode with all types allowed, and it
         * reports the chosen type through completedWithIdCallback.
         */
        fun showWithResult(fm: FragmentManager, onCompleted: (Long, String, Int) -> Unit) {
            if (fm.isStateSaved) return
            if (fm.findFragmentByTag("sp_create_playlist") != null) return
            CreatePlaylistDialog()
                .apply { setOnCompletedWithId(onCompleted) }
                .showNow(fm, "sp_create_playlist")
        }
    }
}
