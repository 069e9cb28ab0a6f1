/*
 * Lets the user pick or create a destination folder for a set of media items, moves them there,
 * and returns the moved URIs. Sources arrive as parallel URI and name lists in the launching
 * Intent. Picking a folder resets the retry fields and may first ask for write consent. The move
 * then runs in rounds through MediaMover: each round that returns a consent request relaunches the
 * consent prompt, and a granted prompt starts the next round over the items still pending. The
 * result Intent carries the moved URIs as strings, and the folder's content screen is opened once
 * at least one item has moved.
 */
package com.example.asd_cleaner.whatsapphub.move

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.example.asd_cleaner.databinding.ActivityMoveToFolderBinding
import com.example.asd_cleaner.databinding.DialogCreateFolderBinding
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Destination picker: lets the user choose an existing folder of the
 * same media type (or create a new one), then runs the move and routes the user
 * into that folder's content screen.
 *
 * Returns the concrete moved [Uri]s (via [EXTRA_RESULT_MOVED_URIS]).
 */
class MoveToFolderActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMoveToFolderBinding
    private lateinit var adapter: FolderPickAdapter

    /**
     * Defaults to 0 when the extra is absent. It is passed to FolderRepository and
     * FolderContentActivity and also picks the MIME type in getMimeType.
     */
    private var mediaType = 0
    /**
     * Index-paired URIs and names from the Intent. This list is fixed, while pendingSources
     * shrinks from round to round.
     */
    private var sources: List<MediaMover.Source> = emptyList()

    // Retry state for the move loop. The destination is resolved once and reused.
    private var selectedFolder: MediaFolder? = null
    /**
     * Items still to be moved. It is narrowed after every round, so a retry only covers what is
     * left.
     */
    private var pendingSources: List<MediaMover.Source> = emptyList()
    /**
     * Collects URIs across all rounds, so a partial success survives a later denial.
     */
    private val movedUris = ArrayList<Uri>()
    private var skippedCount = 0
    private var retryCount = 0
    /**
     * Holds at most one progress dialog, because showProgress dismisses any earlier one before
     * showing a new one.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * The launcher is registered as a property initializer so it exists before the activity
     * starts. Consent requests from selectFolder and from each move round both come back here.
     */
    private val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                startMoving()
            } else {
                dismissProgress()
                Toast.makeText(this, R.string.wp_permission_denied, Toast.LENGTH_SHORT).show()
                if (movedUris.isNotEmpty()) {
                    // Items moved in earlier rounds are still reported; the rest count as skipped.
                    skippedCount += pendingSources.size
                    finishMove()
                    return@registerForActivityResult
                }
                // With nothing moved, denial drops the retry state, so startMoving returns early
                // until a folder is chosen again.
                selectedFolder = null
                pendingSources = emptyList()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        binding = ActivityMoveToFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no source extras, readSourcesFromIntent returns an empty list and the activity
        // closes before any view setup.
        mediaType = intent.getIntExtra(EXTRA_MEDIA_TYPE, 0)
        sources = readSourcesFromIntent()
        if (sources.isEmpty()) {
            finish()
            return
        }

        setupViews()
        setupRecyclerView()
        loadFolders()
    }

    private fun setupViews() {
        binding.backIcon.setOnClickListener { finish() }
        binding.subtitle.text = getString(
            R.string.wp_move_subtitle,
            resources.getQuantityString(R.plurals.wp_folder_item_count, sources.size, sources.size)
        )
    }

    private fun setupRecyclerView() {
        adapter = FolderPickAdapter(
            onCreateFolder = { showCreateFolderDialog() },
            onFolderClick = { folder -> selectFolder(folder) }
        )
        binding.folderRecyclerView.layoutManager = GridLayoutManager(this, COLUMN_COUNT)
        binding.folderRecyclerView.adapter = adapter
    }

    private fun loadFolders() {
        binding.progressBar.visibility = View.VISIBLE
        // The folder scan runs on the IO dispatcher. The UI updates happen after withContext
        // resumes on the main thread, and lifecycleScope cancels the work if the activity is
        // destroyed.
        lifecycleScope.launch {
            val folders = withContext(Dispatchers.IO) {
                FolderRepository.loadFolders(this@MoveToFolderActivity, mediaType)
            }
            binding.progressBar.visibility = View.GONE
            adapter.setFolders(folders)
        }
    }

    private fun showCreateFolderDialog() {
        val dialogBinding = DialogCreateFolderBinding.inflate(layoutInflater)
        dialogBinding.folderPathHint.text = getString(
            R.string.wp_will_be_created_in,
            FolderRepository.getMediaDirectory(mediaType)
        )

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .create()
        // A transparent window background lets the inflated layout supply its own background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.createButton.setOnClickListener {
            val name = dialogBinding.folderNameInput.text.toString().trim()
            // The name is trimmed first, so input of only spaces becomes empty and is rejected.
            if (isValidFolderName(name)) {
                dialog.dismiss()
                // The new folder is selected at once, so creating a folder also starts the move
                // into it.
                selectFolder(FolderRepository.createFolder(mediaType, name))
            } else {
                Toast.makeText(this, R.string.wp_invalid_folder_name, Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    /**
     * Every pick resets the accumulated counts, so choosing a folder again after a failure starts
     * over with the full source list.
     */
    private fun selectFolder(folder: MediaFolder) {
        selectedFolder = folder
        pendingSources = sources
        movedUris.clear()
        skippedCount = 0
        retryCount = 0

        val uris = sources.map { it.uri }
        // Only MediaStore URIs that canMoveUri reports as not movable go into the consent request.
        val needConsent = uris.filter {
            MediaMover.isMediaStoreUri(it) && !MediaMover.canMoveUri(this, it)
        }
        val consentIntent = MediaMover.createWriteRequestIntent(this, needConsent)
        // If a consent intent comes back, moving waits for the launcher callback, which calls
        // startMoving only on RESULT_OK.
        if (consentIntent != null) {
            intentSenderLauncher.launch(
                IntentSenderRequest.Builder(consentIntent).build()
            )
        } else {
            startMoving()
        }
    }

    private fun startMoving() {
        // Returns early after a denial with nothing moved, because the launcher callback has
        // cleared selectedFolder.
        val folder = selectedFolder ?: return
        val queue = pendingSources
        if (queue.isEmpty()) {
            finishMove()
            return
        }

        showProgress(getString(R.string.wp_moving, queue.size))
        MediaMover.moveInBackground(this, queue, folder, getMimeType()) { result ->
            dismissProgress()
            movedUris.addAll(result.movedUris)
            skippedCount += result.failed
            val handledUris = result.remaining.map { it.uri }.toSet()
            // Keeps the queue entries whose URI appears in result.remaining. Example: 10 queued, 6
            // moved, 1 failed and 3 remaining gives pendingSources of 3 and skippedCount of 1.
            pendingSources = queue.filter { it.uri in handledUris }

            val consentIntent = result.consentRequest
            // Retries are capped at MAX_RETRIES rounds. Once the cap is reached, or no consent
            // intent is returned, the pending items are counted as skipped. Continuing the
            // example, finishing here reports 6 moved and 4 skipped.
            if (consentIntent != null && retryCount < MAX_RETRIES) {
                retryCount += 1
                intentSenderLauncher.launch(
                    IntentSenderRequest.Builder(consentIntent).build()
                )
            } else {
                skippedCount += pendingSources.size
                finishMove()
            }
        }
    }

    private fun finishMove() {
        dismissProgress()
        val folder = selectedFolder ?: return
        // With nothing moved, the activity stays open and the retry state is cleared, so the user
        // can pick another folder.
        if (movedUris.isEmpty()) {
            Toast.makeText(this, R.string.wp_move_failed, Toast.LENGTH_SHORT).show()
            selectedFolder = null
            pendingSources = emptyList()
            return
        }

        if (skippedCount > 0) {
            Toast.makeText(
                this,
                getString(R.string.wp_move_partial, movedUris.size, skippedCount),
                Toast.LENGTH_SHORT
            ).show()
        }

        // setResult is called before finish so the caller receives the URIs. They are sent as
        // strings, and parseMovedUris turns them back into URIs.
        setResult(
            RESULT_OK,
            Intent()
                .putStringArrayListExtra(
                    EXTRA_RESULT_MOVED_URIS,
                    ArrayList(movedUris.map { it.toString() })
                )
                .putExtra(EXTRA_RESULT_FOLDER_NAME, folder.name)
        )
        startActivity(
            FolderContentActivity.createIntent(this, mediaType, folder, movedUris.size)
        )
        finish()
    }

    private fun showProgress(message: String) {
        // Dismissing first means repeated rounds never stack dialogs. Nothing is shown once the
        // activity is finishing.
        dismissProgress()
        if (isFinishing) return
        progressDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .show()
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Values other than 0 through 5 fall through to the wildcard type.
     */
    private fun getMimeType(): String = when (mediaType) {
        1 -> "video/*"
        2 -> "audio/*"
        3 -> "application/pdf"
        0, 4, 5 -> "image/*"
        else -> "*/*"
    }

    private fun readSourcesFromIntent(): List<MediaMover.Source> {
        val uriStrings = intent.getStringArrayListExtra(EXTRA_SOURCE_URIS) ?: return emptyList()
        val names = intent.getStringArrayListExtra(EXTRA_SOURCE_NAMES) ?: return emptyList()
        // URIs and names are paired by index. A URI with no name at its index is dropped, so a
        // shorter names list trims the sources.
        return uriStrings.mapIndexedNotNull { index, uriString ->
            val name = names.getOrNull(index) ?: return@mapIndexedNotNull null
            MediaMover.Source(Uri.parse(uriString), name)
        }
    }

    private fun isValidFolderName(name: String): Boolean {
        if (name.isEmpty()) return false
        // Example: "a/b" or "x:y" is rejected.
        if (name.any { it in invalidFolderNameChars }) return false
        if (name == "." || name == "..") return false
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open progress dialog so it does not outlive the activity's window.
        dismissProgress()
    }

    companion object {
        private const val COLUMN_COUNT = 2
        /**
         * Caps how many consent rounds startMoving will launch for one folder selection.
         */
        private const val MAX_RETRIES = 64

        /** Characters a folder name on shared storage cannot hold. */
        private val invalidFolderNameChars = charArrayOf('/', '\\', ':', '*', '?', '"', '<', '>', '|')

        private const val EXTRA_MEDIA_TYPE = "media_type"
        private const val EXTRA_SOURCE_URIS = "source_uris"
        private const val EXTRA_SOURCE_NAMES = "source_names"

        /** The content [Uri]s that were actually moved. */
        const val EXTRA_RESULT_MOVED_URIS = "result_moved_uris"

        /** Name of the destination folder. */
        const val EXTRA_RESULT_FOLDER_NAME = "result_folder_name"

        /**
         * The sources and names lists are read back by index, so they must be in the same order.
         */
        fun createIntent(
            context: Context,
            mediaType: Int,
            sources: List<Uri>,
            names: List<String>
        ): Intent = Intent(context, MoveToFolderActivity::class.java)
            .putExtra(EXTRA_MEDIA_TYPE, mediaType)
            .putStringArrayListExtra(EXTRA_SOURCE_URIS, ArrayList(sources.map { it.toString() }))
            .putStringArrayListExtra(EXTRA_SOURCE_NAMES, ArrayList(names))

        /** Parses the moved [Uri]s out of a result [Intent]. */
        fun parseMovedUris(data: Intent?): List<Uri> {
            // A null result Intent or a missing extra gives an empty list.
            val strings = data?.getStringArrayListExtra(EXTRA_RESULT_MOVED_URIS) ?: return emptyList()
            return strings.map { Uri.parse(it) }
        }
    }
}
