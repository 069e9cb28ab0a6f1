/*
 * Shows one media category as a three-column grid grouped by day, and runs share, delete, move and
 * hide actions on the selected items. Every change to the activity-scoped WhatsAppMediaViewModel's
 * sections or loading state calls refreshList. refreshList picks the section matching mediaType,
 * takes its "Sent" or "Main" folder, groups it by date under the current sort and submits it to
 * MediaGroupedAdapter. Flows that leave the screen (system delete and write requests, folder
 * picker, vault and move activities) stash their items in pending fields before launching, and
 * each result callback reads and clears them. Successful removals go through
 * removeItemsFromAdapter, which rebuilds the grid and ends selection mode.
 */
package com.example.asd_cleaner.whatsapphub

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.deleteFiles
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.shareUris
import com.example.asd_cleaner.cleaner.showDeleteDialog
import com.example.asd_cleaner.databinding.FragmentMediaTabBinding
import com.example.asd_cleaner.whatsapphub.move.MediaMover
import com.example.asd_cleaner.whatsapphub.move.MoveToFolderActivity
import com.example.asd_cleaner.whatsapphub.move.PrivateVaultLauncher
import com.example.asd_cleaner.whatsapphub.music.WhatsAppMusicPlayer
import com.example.game_lib.GameThemeUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaTabFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes the view
     * is alive at that moment.
     */
    private var binding: FragmentMediaTabBinding? = null

    private lateinit var adapter: MediaGroupedAdapter

    /**
     * Read from the "type" argument in onCreate. It picks the section in refreshList (0 photos, 1
     * videos, 2 audio, 3 documents, 4 GIFs, 5 stickers), the share MIME filter and the vault or
     * move target.
     */
    internal var mediaType = 0
    /**
     * False shows the "Main" folder, true the "Sent" folder; only the toggle group changes it.
     */
    private var showSentSection = false
    private val viewModel: WhatsAppMediaViewModel by activityViewModels()
    private enum class SortOption { NEWEST, OLDEST, LARGEST, SMALLEST }
    private var sortOption = SortOption.NEWEST
    /**
     * Items handed to the system delete request; deleteRequestLauncher drops them from the grid on
     * approval and then clears the list.
     */
    private var pendingDeleteItems: List<MediaItem> = emptyList()
    /**
     * MediaStore items that moveListener asked write access for; deleteSenderLauncher deletes them
     * once access is granted.
     */
    private var pendingIntentSenderItems: List<MediaItem> = emptyList()
    /**
     * Selection at the moment the move screen opened, matched later against the URIs that screen
     * reports as moved.
     */
    private var pendingMoveItems: List<MediaItem> = emptyList()
    /**
     * Token of the last select-all request this tab handled. It is seeded with the current value
     * in observeViewModel, so the value LiveData replays to a new observer doesn't select
     * everything again.
     */
    private var selectAllRequestId = 0L

    companion object {
        /**
         * Stores the type under "type" in the arguments, which survive fragment re-creation, so
         * onCreate can always read it back.
         */
        fun newInstance(type: Int): MediaTabFragment {
            val fragment = MediaTabFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both missing arguments and a missing key give 0, the photo tab.
        mediaType = arguments?.getInt("type") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMediaTabBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment doesn't keep the destroyed view hierarchy between
        // onDestroyView and the next onCreateView.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: the later setup steps and refreshList all use the lateinit adapter, and
        // touching it earlier would throw UninitializedPropertyAccessException.
        setupRecyclerView()
        setupGroupToggle()
        setupHideButton()
        setupClickListeners()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        adapter = MediaGroupedAdapter()
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Date headers take all three columns and media cells one, so each header sits
                // alone on its own row.
                return if (adapter.isHeaderPosition(position)) 3 else 1
            }
        }
        adapter.audioClickListener = { tracks, index -> playTracks(tracks, index) }
        // A long press turns on selection mode in the shared ViewModel, which the selectionEnabled
        // observer passes back to the adapter, and marks the pressed item.
        adapter.longClickListener = { item ->
            viewModel.setSelectionEnabled(true)
            adapter.selectItem(item)
        }
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter
    }

    /**
     * The playlist and start position held while the audio permission dialog is open;
     * permissionLauncher consumes them.
     */
    private var pendingTracks: List<MediaItem.Audio> = emptyList()
    private var pendingIndex = 0

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val tracks = pendingTracks
        // The playlist is cleared before the isAdded check, so a stale playlist never plays on a
        // later result.
        val index = pendingIndex
        pendingTracks = emptyList()
        if (!isAdded || tracks.isEmpty()) return@registerForActivityResult
        // One granted permission out of several requested is enough to start playback; only a full
        // denial shows the toast.
        if (result.values.any { it }) {
            WhatsAppMusicPlayer.play(requireActivity(), tracks, index)
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.wp_audio_perm_needed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun playTracks(tracks: List<MediaItem.Audio>, startIndex: Int) {
        // With permission already held, playback starts at once; otherwise the request is stashed
        // and the permission prompt decides.
        if (ThemeUtils.hasAudioPermission(requireContext())) {
            WhatsAppMusicPlayer.play(requireActivity(), tracks, startIndex)
        } else {
            pendingTracks = tracks
            pendingIndex = startIndex
            permissionLauncher.launch(ThemeUtils.getAudioPermissions())
        }
    }

    private fun setupGroupToggle() {
        // Type 5 has no Sent/Received switch, so the user can't leave the Main folder there.
        if (mediaType == 5) {
            binding!!.btnSent.visibility = View.GONE
            binding!!.btnReceived.visibility = View.GONE
        } else {
            binding!!.btnSent.visibility = View.VISIBLE
            binding!!.btnReceived.visibility = View.VISIBLE
        }
        // Each switch fires once for the newly checked button and once, unchecked, for the old
        // one; only the checked event refreshes, and any checked button other than btnSent means
        // Main.
        binding!!.toggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                showSentSection = checkedId == binding!!.btnSent.id
                refreshList()
            }
        }
    }

    private fun setupHideButton() {
        // Wires btnSortBy to the sort popup.
        binding!!.btnSortBy.setOnClickListener { v -> showSortMenu() }
    }

    /**
     * The same list object refreshList last took from the ViewModel, so removeItemsFromAdapter can
     * delete entries from it in place. Null when that list isn't a MutableList, and removals then
     * leave it untouched.
     */
    private var currentSectionList: MutableList<MediaItem>? = null

    private fun observeViewModel() {
        // Both sources call a full refresh, because the loading state decides between the loader
        // and the empty-result view.
        viewModel.sections.observe(viewLifecycleOwner) { _ -> refreshList() }
        viewModel.loadingTabs.observe(viewLifecycleOwner) { _ -> refreshList() }
        viewModel.selectionEnabled
            .observe(viewLifecycleOwner) { enabled -> adapter.selectionMode = enabled }
        // Seeded before observing so the first, replayed emission matches this token and is
        // skipped.
        selectAllRequestId = viewModel.selectAllRequests.value?.token ?: 0L
        viewModel.selectAllRequests.observe(viewLifecycleOwner) { request ->
            if (request == null || request.tab != mediaType || request.token == selectAllRequestId) return@observe
            selectAllRequestId = request.token
            adapter.selectAll()
        }
    }

    private fun setupClickListeners() {
        // The bottom bar shows only while at least one item is selected, and each change reports
        // this tab's count to the ViewModel.
        adapter.selectionListener = {  count ->
            binding!!.bottomActionBar.visibility = if (count > 0) View.VISIBLE else View.GONE
            viewModel.setSelectedCount(mediaType, count)
        }
        binding!!.actionShare.setOnClickListener { v -> shareSelected() }
        binding!!.actionDelete.setOnClickListener { v -> deleteSelected() }
        binding!!.actionMove.setOnClickListener { v -> moveSelected() }
        binding!!.actionPrivate.setOnClickListener { v -> confirmHide() }
        // The hide action is disabled and drawn at 40% opacity for types the vault rejects;
        // confirmHide checks the type again in any case.
        val canHide = PrivateVaultLauncher.isValidMediaType(mediaType)
        binding!!.actionPrivate.isEnabled = canHide
        binding!!.actionPrivate.alpha = if (canHide) 1f else 0.4f
    }

    // ── Hide → private vault ────────────────────────────────────────────────────
    private var pendingHiddenItems: List<MediaItem> = emptyList()
    /**
     * Vault entries waiting on a folder pick, a write grant or the vault activity's result.
     * pendingHiddenItems above holds the matching MediaItems that leave the grid once hiding
     * succeeds.
     */
    private var pendingVaultItems: List<PrivateVaultLauncher.VaultItem> = emptyList()
    /**
     * Set only when the vault isn't supported and a hider screen is launched. When true, the next
     * successful hide or finished delete opens the private videos screen once.
     */
    private var pendingPrivateVideo = false

    /**
     * Receives the folder picked from AllowFolderBottomSheet and clears the picker-open flag set
     * in startHideSelected. A cancelled pick, a missing URI or a URI that
     * ThemeUtils.isDocumentsUri rejects drops the pending hide and shows the wrong-folder dialog.
     * Otherwise the grant is persisted, the URI is saved under "HIDER_URI" and the stashed files
     * continue into startVaultHide.
     */
    private val hiderFolderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            GameThemeUtils.isFolderPickerOpen = false
            // Read and cleared before the isAdded check, so the stash never outlives this result.
            val files = pendingVaultItems
            pendingVaultItems = emptyList()
            if (!isAdded) return@registerForActivityResult
            val uri = result.data?.data
            if (result.resultCode != Activity.RESULT_OK || uri == null || !ThemeUtils.isDocumentsUri(uri, requireActivity())) {
                pendingHiddenItems = emptyList()
                ThemeUtils.showWrongFolderDialog(requireActivity(), true)
            } else {
                try {
                    // Only the read and write bits of the returned flags are kept, as
                    // takePersistableUriPermission accepts just those modes; a failure to persist
                    // is ignored and the URI is still saved.
                    val flags = (result.data?.flags
                        ?: 0) and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    requireContext().contentResolver.takePersistableUriPermission(uri, flags)
                } catch (_: Exception) {
                }
                AppThemePrefrences.saveString(requireActivity(), "HIDER_URI", uri.toString())
                if (files.isNotEmpty()) viewLifecycleOwner.lifecycleScope.launch { startVaultHide(files) }
            }
        }

    /**
     * On approval with files stashed, continues into startVaultFlow. On denial or with nothing
     * stashed, it drops the pending hide and shows the permission-denied toast.
     */
    private val writeRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        val files = pendingVaultItems
        pendingVaultItems = emptyList()
        if (!isAdded) return@registerForActivityResult
        if (result.resultCode == Activity.RESULT_OK && files.isNotEmpty()) {
            startVaultFlow(files)
            return@registerForActivityResult
        }
        pendingHiddenItems = emptyList()
        Toast.makeText(
            requireContext(),
            getString(R.string.wp_permission_denied),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun confirmHide() {
        // Works on the adapter's current selection; an empty selection does nothing.
        val selected = adapter.getSelectableItems()
        if (selected.isEmpty()) return
        if (!PrivateVaultLauncher.isValidMediaType(mediaType)) {
            Toast.makeText(
                requireContext(),
                getString(R.string.wp_docs_cant_be_hidden),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // On R and above, when every selected URI is in MediaStore, the app's own confirmation is
        // skipped; any other case asks first and shows the item count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && selected.all { isMediaUri(getUri(it)) }) {
            startHideSelected(selected)
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.wp_hide))
                .setMessage(getString(R.string.wp_hide_confirm_msg, selected.size))
                .setPositiveButton(getString(R.string.wp_hide)) { _, _ ->
                    startHideSelected(selected)
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
    }

    private fun startHideSelected(selected: List<MediaItem>) {
        if (selected.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            // buildVaultItems may drop items it cannot convert. For example, with 5 selected and 3
            // convertible, the toast reports 2 that can't be hidden.
            val files = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher; the isAdded check after it covers the fragment
                // detaching while the conversion ran.
                buildVaultItems(selected, this@MediaTabFragment)
            }
            if (!isAdded) return@launch
            if (files.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_could_not_hide_files),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }
            if (files.size < selected.size) {
                Toast.makeText(
                    requireContext(),
                    getString(
                        R.string.wp_items_cant_be_hidden,
                        selected.size - files.size
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Only selected items whose URI has a built vault entry become pending. With 5
            // selected and 3 built, 3 are pending and 2 stay in the grid.
            pendingHiddenItems = selected.filter { item ->
                files.any { it.uri == getUri(item) }
            }
            // Without the tree grant, the files are stashed and the folder picker opens; the flow
            // resumes in hiderFolderLauncher, which calls startVaultHide.
            if (PrivateVaultLauncher.needsTreeGrant(requireContext())) {
                pendingVaultItems = files
                GameThemeUtils.isFolderPickerOpen = true
                AllowFolderBottomSheet.show(
                    requireActivity(),
                    true,
                    false,
                    hiderFolderLauncher
                )
                return@launch
            }
            startVaultHide(files)
        }
    }

    /**
     * Splits files into MediaStore and non-MediaStore by MediaMover.isMediaStoreUri. Without vault
     * support, it launches a hider screen through privateVaultLauncher: the hide intent when any
     * MediaStore file exists, the private videos screen otherwise. With support, each group goes
     * straight to its own path with its own part of pendingHiddenItems.
     */
    internal fun startVaultHide(files: List<PrivateVaultLauncher.VaultItem>) {
        val context = requireContext()
        val vaultAvailable = PrivateVaultLauncher.isVaultSupported(context)
        val treeFilesNow = files.filterNot { MediaMover.isMediaStoreUri(it.uri) }
        val mediaStoreFiles = files.filter { MediaMover.isMediaStoreUri(it.uri) }
        if (!vaultAvailable) {
            // All files are stashed for privateVaultLauncher's callback, which splits them again
            // once the vault is supported.
            pendingVaultItems = files
            pendingPrivateVideo = true
            var hiderIntent: Intent? = null
            if (mediaStoreFiles.isNotEmpty()) {
                hiderIntent =
                    PrivateVaultLauncher.createHideIntent(context, mediaType, mediaStoreFiles)
                hiderIntent?.putExtra("finish_on_setup", true)
            } else {
                val title = context.getString(R.string.private_videos)
                hiderIntent = Intent(context, PrivateVideoActivity::class.java).apply {
                    putExtra("Title", title)
                    putExtra("finish_on_setup", true)
                }
            }
            // Only createHideIntent can yield null here; the pending state is dropped so no later
            // callback acts on it.
            if (hiderIntent == null) {
                pendingVaultItems = emptyList()
                pendingHiddenItems = emptyList()
                Toast.makeText(
                    context,
                    getString(R.string.wp_private_folder_unavailable),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            PrivateVaultLauncher.selectHiderTab(mediaType)
            try {
                privateVaultLauncher.launch(hiderIntent)
            } catch (e: Exception) {
                pendingVaultItems = emptyList()
                pendingHiddenItems = emptyList()
                Toast.makeText(
                    context,
                    getString(R.string.wp_too_many_items_hide, e.message ?: ""),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }
        // Captured first because each branch below overwrites pendingHiddenItems; filtering the
        // tree subset for MediaStore URIs would find nothing.
        val allHidden = pendingHiddenItems
        if (treeFilesNow.isNotEmpty()) {
            pendingHiddenItems = allHidden.filter { item -> treeFilesNow.any { it.uri == getUri(item) } }
            // hideThroughTreeGrant copies pendingHiddenItems before its coroutine starts, so the
            // reassignment in the next branch doesn't change its batch.
            hideThroughTreeGrant(treeFilesNow)
        }
        if (mediaStoreFiles.isNotEmpty()) {
            pendingHiddenItems = allHidden.filter { item -> mediaStoreFiles.any { it.uri == getUri(item) } }
            startVaultFlow(mediaStoreFiles)
        }
    }


    // ── Deletion confirm + open video vault ────────────────────────────────────
    private val deleteRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (isAdded && result.resultCode == Activity.RESULT_OK) {
            // On approval the system has already deleted the files through
            // MediaStore.createDeleteRequest, so only the grid entries are dropped here.
            removeItemsFromAdapter(pendingDeleteItems)
            Toast.makeText(requireContext(), getString(R.string.wp_deleted), Toast.LENGTH_SHORT)
                .show()
        }
        // Cleared whether approved or not, and a pending private videos screen opens even after a
        // cancelled delete.
        pendingDeleteItems = emptyList()
        openPrivateVideosIfPending()
    }

    private val deleteSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        val pending = pendingIntentSenderItems
        pendingIntentSenderItems = emptyList()
        if (!isAdded) return@registerForActivityResult
        // After the write grant, each URI is deleted one by one and single failures are ignored;
        // all items in the batch then leave the grid.
        if (result.resultCode == Activity.RESULT_OK) {
            pending.forEach { item ->
                try {
                    requireContext().contentResolver.delete(getUri(item), null, null)
                } catch (_: Exception) {
                }
            }
            removeItemsFromAdapter(pending)
        }
        openPrivateVideosIfPending()
    }

    // ── Vault results ──────────────────────────────────────────────────────────
    private val privateVaultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Consume the pending state.
            val pending = pendingHiddenItems
            val pendingFiles = pendingVaultItems
            pendingHiddenItems = emptyList()
            pendingVaultItems = emptyList()
            if (!isAdded) return@registerForActivityResult

            // The vault is still unsupported after the hider screen returns: only the
            // private-videos flag is reset, and the stash was already cleared, so the grid keeps
            // every item.
            if (!PrivateVaultLauncher.isVaultSupported(requireContext())) {
                pendingPrivateVideo = false
                return@registerForActivityResult
            }

            // Files outside MediaStore go through the tree grant.
            val treeFiles = pendingFiles.filterNot { MediaMover.isMediaStoreUri(it.uri) }
            if (treeFiles.isNotEmpty()) {
                // Keep only the pending items of this batch.
                pendingHiddenItems = pending.filter { item -> treeFiles.any { it.uri == getUri(item) } }
                hideThroughTreeGrant(treeFiles)
            }

            // MediaStore files go through the vault flow.
            val mediaStoreFiles = pendingFiles.filter { MediaMover.isMediaStoreUri(it.uri) }
            // Tree files above continue whatever the result code; MediaStore files continue only
            // on RESULT_OK.
            if (mediaStoreFiles.isNotEmpty() && result.resultCode == Activity.RESULT_OK) {
                pendingHiddenItems = pending.filter { item -> mediaStoreFiles.any { it.uri == getUri(item) } }
                startVaultFlow(mediaStoreFiles)
            }
        }

    // ── Move ───────────────────────────────────────────────────────────────────
    private val moveLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val pending = pendingMoveItems
            pendingMoveItems = emptyList()
            if (!isAdded || result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Only items whose URI the move screen reports as moved leave the grid. With 4
            // selected and 3 reported, the fourth stays.
            val movedUris = MoveToFolderActivity.parseMovedUris(result.data).toSet()
            val movedItems = pending.filter { movedUris.contains(getUri(it)) }
            if (movedItems.isNotEmpty()) removeItemsFromAdapter(movedItems)
        }

    /**
     * Outcome of PrivateVaultLauncher.hideNow, passed in by startVaultFlow. It clears both hide
     * stashes up front. keptUris is read as positions into the pending items: entries that aren't
     * Int or fall out of range are skipped, and null keeps every item. With 3 pending and [0, 2,
     * 5], items 0 and 2 remain.
     */
    private val moveListener = IMovedFilelistener { keptUris, cancelled ->
        if (!isAdded) return@IMovedFilelistener
        val files = pendingHiddenItems
        pendingHiddenItems = emptyList()
        pendingVaultItems = emptyList()
        if (files.isNotEmpty()) {
            // Keep only the items at the returned positions.
            val mappedFiles: List<MediaItem>
            if (keptUris != null) {
                mappedFiles = (keptUris as List<*>).mapNotNull { idx -> (idx as? Int)?.let { files.getOrNull(it) } }
            } else {
                mappedFiles = files
            }
            // MediaStore entries among the kept items are deleted through the ContentResolver,
            // either after a write grant or directly.
            val mediaStoreItems = mappedFiles.filter { MediaMover.isMediaStoreUri(getUri(it)) }
            if (mediaStoreItems.isNotEmpty()) {
                val mediaStoreUris = mediaStoreItems.map { getUri(it) }
                val deleteSender =
                    MediaMover.createWriteRequestIntent(requireContext(), mediaStoreUris)
                // With a write-request sender, the non-MediaStore items leave the grid now, and
                // the MediaStore ones wait for deleteSenderLauncher.
                if (deleteSender != null) {
                    val treeGrantItems = mappedFiles.filter { item ->
                        mediaStoreItems.none { getUri(it) == getUri(item) }
                    }
                    if (treeGrantItems.isNotEmpty()) removeItemsFromAdapter(treeGrantItems)
                    pendingIntentSenderItems = mediaStoreItems
                    deleteSenderLauncher.launch(
                        IntentSenderRequest.Builder(deleteSender).build()
                    )
                    return@IMovedFilelistener
                }
                // Without a sender, each delete is tried directly and single failures are ignored
                // before the whole batch leaves the grid.
                mediaStoreItems.forEach { item ->
                    try {
                        requireContext().contentResolver.delete(getUri(item), null, null)
                    } catch (_: Exception) {
                    }
                }
            }
            removeItemsFromAdapter(mappedFiles)
            openPrivateVideosIfPending()
        }
    }

    // ── Actions ────────────────────────────────────────────────────────────────
    private fun deleteSelected() {
        val items = adapter.getSelectableItems()
        if (items.isEmpty()) return
        // The app's dialog is shown below Q or when any item is outside MediaStore. On Q and above
        // with every item in MediaStore, deletion starts at once; on R and above the system
        // request then asks the user.
        val needsConfirm = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || items.any { !isMediaUri(getUri(it)) }
        if (needsConfirm) {
            showDeleteDialog(requireActivity()) { deleteItems(items) }
        } else {
            deleteItems(items)
        }
    }

    private fun moveSelected() {
        val items = adapter.getSelectableItems()
        if (items.isEmpty()) return
        // Stashed for moveLauncher. URIs and names are built from the same list, so index i in
        // both lists refers to the same item.
        pendingMoveItems = items
        val folderUris = items.map { getUri(it) }
        val displayNames = items.map { getFileName(it) }
        moveLauncher.launch(
            MoveToFolderActivity.createIntent(
                requireContext(), mediaType, folderUris, displayNames
            )
        )
    }

    private fun shareSelected() {
        val items = adapter.getSelectableItems()
        if (items.isEmpty()) return
        val uris = items.map { getUri(it) }
        // The MIME filter comes from the tab type, not from the items themselves.
        shareUris(requireContext(), ArrayList(uris), getMimeTypeFilter())
    }

    // ── Helpers ────────────────────────────────────────────────────────────────
    private fun startVaultFlow(files: List<PrivateVaultLauncher.VaultItem>) {
        // With vault support, hideNow is tried first and moveListener receives its outcome; a true
        // return ends the flow here. Otherwise, or without support, the hide intent is launched
        // through privateVaultLauncher with the files stashed for its callback.
        val context = requireContext()
        val vaultAvailable = PrivateVaultLauncher.isVaultSupported(context)

        if (vaultAvailable) {
            val hidden = requireActivity().let { activity ->
                com.example.asd_cleaner.whatsapphub.move.PrivateVaultLauncher.hideNow(
                    activity, mediaType, files, moveListener
                )
            }
            if (hidden) return
        }

        val launcher = PrivateVaultLauncher.createHideIntent(context, mediaType, files)
        // No hide intent: the pending hidden items are dropped so nothing leaves the grid.
        if (launcher == null) {
            Toast.makeText(
                context,
                getString(R.string.wp_private_folder_unavailable),
                Toast.LENGTH_SHORT
            ).show()
            pendingHiddenItems = emptyList()
            return
        }
        pendingVaultItems = files
        PrivateVaultLauncher.selectHiderTab(mediaType)
        try {
            privateVaultLauncher.launch(launcher)
        } catch (e: Exception) {
            pendingHiddenItems = emptyList()
            pendingVaultItems = emptyList()
            Toast.makeText(
                context,
                getString(R.string.wp_too_many_items_hide, e.message ?: ""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * hiddenUrisFor runs on IO and returns the uris it moved. Only matching items leave the list
     * and pendingHiddenItems. For example, 4 files with 3 moved reports 1 failure.
     */
    private fun hideThroughTreeGrant(files: List<PrivateVaultLauncher.VaultItem>) {
        // Snapshot taken before the coroutine starts, so later reassignments by the caller don't
        // change which items this batch may remove.
        val candidates = pendingHiddenItems
        viewLifecycleOwner.lifecycleScope.launch {
            val movedUris = withContext(Dispatchers.IO) {
                hiddenUrisFor(this@MediaTabFragment, files)
            }
            if (!isAdded) return@launch
            val movedItems = candidates.filter { item ->
                movedUris.contains(getUri(item))
            }
            // Only moved items leave the pending list; whatever another flow still has pending
            // stays.
            pendingHiddenItems = pendingHiddenItems.filterNot { movedItems.contains(it) }
            if (movedItems.isNotEmpty()) {
                removeItemsFromAdapter(movedItems)
                // The private videos screen opens once, and only when at least one item actually
                // moved.
                if (pendingPrivateVideo) {
                    pendingPrivateVideo = false
                    try {
                        val title = requireContext().getString(R.string.private_videos)
                        val intent = Intent(requireContext(), PrivateVideoActivity::class.java).apply {
                            putExtra("Title", title)
                        }
                        PrivateVaultLauncher.selectHiderTab(mediaType)
                        startActivity(intent)
                    } catch (_: Exception) {
                    }
                }
            }
            val failedCount = files.size - movedUris.size
            if (failedCount > 0) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_items_failed_hide, failedCount),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun deleteItems(items: List<MediaItem>) {
        // Split by isMediaUri. Both groups can be handled in one call, so a mixed selection may
        // show two toasts.
        val mediaStoreItems = items.filter { isMediaUri(getUri(it)) }
        val treeGrantItems = items.filterNot { isMediaUri(getUri(it)) }

        if (treeGrantItems.isNotEmpty()) {
            val treeGrantUris = treeGrantItems.map { getUri(it) }
            // deleteFiles reports one success flag for the whole group; on failure every item
            // stays in the grid.
            deleteFiles(requireContext(), ArrayList(treeGrantUris)) { success ->
                if (!isAdded) return@deleteFiles
                if (success) {
                    removeItemsFromAdapter(treeGrantItems)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.wp_deleted),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.wp_failed_delete_some),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        if (mediaStoreItems.isNotEmpty()) deleteMediaItems(mediaStoreItems)
    }

    /**
     * Three paths by API level. From R on, one system delete request covers all items and
     * deleteRequestLauncher finishes the job. On Q and below, each URI is deleted directly. Any
     * exception on those paths shows the failure toast and skips the grid update.
     */
    private fun deleteMediaItems(items: List<MediaItem>) {
        val cr = requireContext().contentResolver
        val uris = ArrayList<Uri>(items.size).apply { items.forEach { add(getUri(it)) } }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val pi = MediaStore.createDeleteRequest(cr, uris)
                // Set only after the request was created, so a failure to create it leaves no
                // pending delete behind.
                pendingDeleteItems = items
                deleteRequestLauncher.launch(IntentSenderRequest.Builder(pi.intentSender).build())
            } catch (_: Exception) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_failed_to_delete),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                uris.forEach { cr.delete(it, null, null) }
                removeItemsFromAdapter(items)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_deleted),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: SecurityException) {
                e as? RecoverableSecurityException
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_failed_to_delete),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            try {
                uris.forEach { cr.delete(it, null, null) }
                removeItemsFromAdapter(items)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_deleted),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (_: Exception) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.wp_failed_to_delete),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Removes by URI, since the same file can be a different object after a reload. List a, b, c
     * with items a and b leaves c. It also ends selection mode. The isAdded guard matters because
     * async callbacks reach this method.
     */
    private fun removeItemsFromAdapter(items: List<MediaItem>) {
        if (!isAdded) return
        val uris = items.map { getUri(it) }.toSet()
        currentSectionList?.removeAll { uris.contains(getUri(it)) }
        refreshList()
        viewModel.setSelectionEnabled(false)
    }

    private fun openPrivateVideosIfPending() {
        if (!pendingPrivateVideo) return
        // Cleared before launching, so the screen opens at most once per flag even if
        // startActivity throws, which is ignored.
        pendingPrivateVideo = false
        try {
            val title = requireContext().getString(R.string.private_videos)
            val intent = Intent(requireContext(), PrivateVideoActivity::class.java).apply {
                putExtra("Title", title)
            }
            PrivateVaultLauncher.selectHiderTab(mediaType)
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    private fun getMimeTypeFilter(): String = when (mediaType) {
        0, 4, 5 -> "image/*"
        1 -> "video/*"
        2 -> "audio/*"
        else -> "*/*"
    }

    /**
     * The when has no else branch, so adding a MediaItem subtype fails to compile until it is
     * added here and in the getters below.
     */
    internal fun getUri(item: MediaItem): Uri = when (item) {
        is MediaItem.Image -> item.uri
        is MediaItem.Video -> item.uri
        is MediaItem.Audio -> item.uri
        is MediaItem.Document -> item.uri
        is MediaItem.Gif -> item.uri
        is MediaItem.Sticker -> item.uri
    }

    private fun isMediaUri(uri: Uri): Boolean {
        return uri.scheme == "content" && uri.authority == MediaStore.AUTHORITY
    }

    internal fun getFileName(item: MediaItem): String = when (item) {
        is MediaItem.Image -> item.name
        is MediaItem.Video -> item.name
        is MediaItem.Audio -> item.name
        is MediaItem.Document -> item.name
        is MediaItem.Gif -> item.name
        is MediaItem.Sticker -> item.name
    }

    /**
     * Used as the grouping key; formatDate parses it with "yyyy/MM/dd" or treats "Unknown" as its
     * own case.
     */
    private fun getDateString(item: MediaItem): String = when (item) {
        is MediaItem.Image -> item.date
        is MediaItem.Video -> item.date
        is MediaItem.Audio -> item.date
        is MediaItem.Document -> item.date
        is MediaItem.Gif -> item.date
        is MediaItem.Sticker -> item.date
    }

    /**
     * Numeric timestamp; it orders items only within a day, never the days themselves.
     */
    private fun getDate(item: MediaItem): Long = when (item) {
        is MediaItem.Image -> item.dateLong
        is MediaItem.Video -> item.dateLong
        is MediaItem.Audio -> item.dateLong
        is MediaItem.Document -> item.dateLong
        is MediaItem.Gif -> item.dateLong
        is MediaItem.Sticker -> item.dateLong
    }

    internal fun getSize(item: MediaItem): Long = when (item) {
        is MediaItem.Image -> item.sizeLong
        is MediaItem.Video -> item.sizeLong
        is MediaItem.Audio -> item.sizeLong
        is MediaItem.Document -> item.sizeLong
        is MediaItem.Gif -> item.sizeLong
        is MediaItem.Sticker -> item.sizeLong
    }

    /**
     * Secondary key for the date sorts, used when two items share a timestamp.
     */
    internal fun getTitle(item: MediaItem): String = when (item) {
        is MediaItem.Image -> item.name
        is MediaItem.Video -> item.name
        is MediaItem.Audio -> item.name
        is MediaItem.Document -> item.name
        is MediaItem.Gif -> item.name
        is MediaItem.Sticker -> item.name
    }

    /**
     * Groups items by their date string, then flattens the groups into header, items, header,
     * items. Keys are ordered as strings, which for zero-padded yyyy/MM/dd keys matches day order.
     * "Unknown" sorts after the digits, so it comes first in descending order and last for OLDEST.
     * With days A (newer, two items) and B (one item), NEWEST gives [A header, item, item, B
     * header, item].
     */
    private fun groupMediaByDate(mediaList: List<MediaItem>): List<Any> {
        val groups = LinkedHashMap<String, MutableList<MediaItem>>()
        for (item in mediaList) {
            val key = getDateString(item)
            groups.getOrPut(key) { ArrayList() }.add(item)
        }

        val flatList = mutableListOf<Any>()

        // The size sorts fall into the else branch, so days stay newest first and size orders
        // items only within each day.
        val sortedDates = when (sortOption) {
            SortOption.OLDEST -> groups.keys.sorted()
            else -> groups.keys.sortedByDescending { it }
        }

        // Comparator for items within a date group based on sort option
        val itemComparator: Comparator<MediaItem> = when (sortOption) {
            SortOption.OLDEST -> compareBy<MediaItem> { getDate(it) }.thenBy { getTitle(it) }
            SortOption.NEWEST -> compareByDescending<MediaItem> { getDate(it) }.thenByDescending { getTitle(it) }
            // No tiebreak here; sortedWith is stable, so items of equal size keep their order from
            // the folder list.
            SortOption.LARGEST -> compareByDescending { getSize(it) }
            SortOption.SMALLEST -> compareBy { getSize(it) }
        }

        for (date in sortedDates) {
            // Headers are plain strings among MediaItems; the adapter's isHeaderPosition tells
            // them apart for the span lookup.
            flatList.add(formatDate(date))
            val items = groups[date]?.sortedWith(itemComparator) ?: emptyList()
            flatList.addAll(items)
        }

        return flatList
    }

    /**
     * Any day that parses becomes the localized Today or Yesterday label, or "MMM dd, yyyy"
     * otherwise. Today and yesterday are found by comparing the formatted strings, not the dates.
     * Input that doesn't parse is returned unchanged.
     */
    private fun formatDate(dateStr: String): String {
        if (dateStr == "Unknown") return getString(R.string.wp_unknown)

        try {
            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val date = sdf.parse(dateStr) ?: return dateStr

            val calendar = Calendar.getInstance()
            val todayStr = sdf.format(calendar.time)

            // Calendar rolls back across month and year boundaries, so on the first day of a year,
            // yesterday is the last day of the one before.
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            val yesterdayStr = sdf.format(calendar.time)

            return when (dateStr) {
                todayStr -> getString(R.string.label_Today)
                yesterdayStr -> getString(R.string.label_Yesterday)
                else -> SimpleDateFormat(
                    "MMM dd, yyyy",
                    Locale.getDefault()
                ).format(date)
            }

        } catch (_: Exception) { }

        return dateStr
    }

    /**
     * Three states: empty while loading shows the loader, empty when loaded shows the zero-result
     * layout, and a non-empty list shows the grid and the sort button.
     */
    private fun updateEmptyState(isEmpty: Boolean, isRefreshing: Boolean) {
        binding!!.apply {
            loader.visibility = if (isEmpty && isRefreshing) View.VISIBLE else View.GONE
            zrpLayout.visibility = if (isEmpty && !isRefreshing) View.VISIBLE else View.GONE
            recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
            btnSortBy.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        }
    }

    private fun showSortMenu() {
        val wrapper = ContextThemeWrapper(requireContext(), com.example.asd_cleaner.R.style.WpSortPopupTheme)
        val popup = PopupMenu(wrapper, binding!!.btnSortBy)
        // Item ids are SortOption ordinals, so the click handler maps an id back with
        // values()[id].
        popup.menu.add(0, SortOption.NEWEST.ordinal, 0, activity?.getString(R.string.date_new))
        popup.menu.add(0, SortOption.OLDEST.ordinal, 1, activity?.getString(R.string.date_old))
        popup.menu.add(0, SortOption.LARGEST.ordinal, 2, activity?.getString(R.string.Size_largest_first))
        popup.menu.add(0, SortOption.SMALLEST.ordinal, 3, activity?.getString(R.string.Size_smallest_first))
        // A single-choice group: checking the current option marks it as the active sort.
        popup.menu.setGroupCheckable(0, true, true)
        popup.menu.findItem(sortOption.ordinal)?.isChecked = true
        popup.setOnMenuItemClickListener { item ->
            val newOption = SortOption.values()[item.itemId]
            // Picking the active option again doesn't rebuild the list.
            if (newOption != sortOption) {
                sortOption = newOption
                refreshList()
            }
            true
        }
        popup.show()
    }

    private fun refreshList() {
        // No sections yet, an unmatched type or a missing folder all end in an empty list, which
        // updateEmptyState turns into the loader or the zero-result view.
        val allSections = viewModel.sections.value ?: emptyList()
        val section = allSections.find { s ->
            when (mediaType) {
                0 -> s is MediaSection.PhotoSection
                1 -> s is MediaSection.VideoSection
                2 -> s is MediaSection.AudioSection
                3 -> s is MediaSection.DocumentSection
                4 -> s is MediaSection.GifSection
                5 -> s is MediaSection.StickerSection
                else -> false
            }
        }

        // These literal keys must match the folder map keys in the ViewModel's sections.
        val sectionKey = if (showSentSection) "Sent" else "Main"

        // Raw list of the selected folder
        val rawList: List<MediaItem> = when (section) {
            is MediaSection.PhotoSection -> section.folders?.get(sectionKey)
            is MediaSection.VideoSection -> section.folders?.get(sectionKey)
            is MediaSection.AudioSection -> section.folders?.get(sectionKey)
            is MediaSection.DocumentSection -> section.folders?.get(sectionKey)
            is MediaSection.GifSection -> section.folders?.get(sectionKey)
            is MediaSection.StickerSection -> section.folders?.get(sectionKey)
            else -> null
        } ?: emptyList()

        // Keep the raw list so removed items can be dropped from it
        currentSectionList = rawList as? MutableList<MediaItem>

        // Create sorted/grouped list for display
        val displayList = groupMediaByDate(rawList)

        adapter.submitList(displayList)

        // The count is of media items only; date headers aren't included.
        viewModel.setOtherCount(mediaType, rawList.size)

        // Update empty state UI
        updateEmptyState(rawList.isEmpty(), viewModel.isTabLoading(mediaType))
    }
}
