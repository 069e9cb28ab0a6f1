/*
 * Gates a media-to-audio conversion behind premium status, remote config, a stored conversion
 * count and an ad or dialog step, then copies the source's audio track into a new file in a folder
 * under the public Music directory. Either convertFile calls showStatusSheet directly, or an ad's
 * close callback does. showStatusSheet builds the bottom sheet and calls convertAudio, which picks
 * a free file name and runs genVideoUsingMuxer on the IO dispatcher. Progress and the result are
 * posted back to the UI thread. The sheet's buttons then play, rename or locate the output through
 * the shared outputPath, while keepConverting and cancelRequested link the close and back controls
 * to the copy loop.
 */
package com.ixrovel.themelibrary

import android.animation.Animator
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext

/**
 * Acts as a CoroutineScope by handing out a MainScope's context, so launch on this object starts
 * on the main thread; the rename and conversion coroutines switch to Dispatchers.IO for their file
 * work.
 */
class AudioExtractManager : CoroutineScope {

    private val coroutineScope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Condition of the sample copy loop in genVideoUsingMuxer; the close button and a failed
     * sample write set it false, which ends the loop at its next check.
     */
    private var keepConverting = true
    /**
     * While false, showStatusSheet's key listener swallows the back key; it becomes true when a
     * conversion reports either outcome or when the close button is pressed.
     */
    private var cancelRequested: Boolean = false
    /**
     * Source path saved by convertFile so that resultAdListener.onClose can start the conversion
     * after an ad closes.
     */
    var inputPath: String? = ""
        private set
    /**
     * Path of the produced file: convertAudio sets it before copying starts, and onRenameSuccess
     * replaces it after a rename; playing, renaming and cleanup all read it.
     */
    private var outputPath = ""
    /**
     * Duration from the track formats' KEY_DURATION, in microseconds; it serves as the progress
     * bar's maximum and the percentage denominator.
     */
    private var totalDuration: Long? = 0

    /*Bottom sheet dialog for converton*/
    private var rootView: View? = null
    /**
     * Created anew by each showStatusSheet; click handlers dismiss it, and it is shown again after
     * the rename dialog closes or a rename succeeds.
     */
    private var bottomSheetDialog: CustomBottomSheetDialog? = null

    /*   Listener for for listening to convert*/
    var conversionListener: ConversionListener? = null
        private set

    /**
     * Passed on as the FROM_VIDEO_SCREEN extra in both player intents.
     */
    private var fromVideoScreen: Boolean = false

    /**
     * Tells onPendingDialogDismiss whether closing the rename dialog should reopen the status
     * sheet; the positive button sets it false so that onRenameSuccess reopens the sheet instead.
     */
    private var showDialogOnDismiss = true

    // ── Listener interface ────────────────────────────────────────────────────

    interface ConversionListener {
        fun onOpenFolder()
        fun onComplete()
    }

    // ── Folder helpers ────────────────────────────────────────────────────────

    /** Returns the MP3 output folder path, creating the folder if needed. */
    private val outputFolder: String
        get() {
            // Evaluated on every read, so each access recreates the folder if it has been removed.
            val filePath =
                (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path
                        + File.separator
                        + "MP3Extractor")
            val file = File(filePath)
            if (!file.exists()) file.mkdirs()
            return filePath
        }

    val isConverting get() = keepConverting
    val isCancelRequested get() = cancelRequested
    val bottomSheetView get() = rootView
    val isFromVideoScreen get() = fromVideoScreen
    val bottomSheetDialogValue get() = bottomSheetDialog

    /**
     * Setters used by the conversion callback, the copy loop and the close handler to change the
     * shared state above.
     */
    fun setBottomSheetDialog(sheet: CustomBottomSheetDialog?) { bottomSheetDialog = sheet }
    fun setConverting(value: Boolean) { keepConverting = value }
    fun setRootView(view: View?) { rootView = view }
    fun setCancelRequested(value: Boolean) { cancelRequested = value }
    fun setTotalDuration(value: Long?) { totalDuration = value }

    // ── Premium dialog listener ───────────────────────────────────────────────

    private val premiumDialogListener = object : Mp3ExtractorDialog.DialogListener {
        override fun onPositiveClick(activity: Activity?) {
            activity?.let { openPremiumScreen(it) }
        }
        override fun onNegativeClick(activity: Activity?) {
            if (activity == null) return
            if (ThemeUtils.isDeviceOnline(activity)) {
                val adType = PremiumHelper.getPremiumModal(activity)
                    ?.mp3converter?.ad_type
                if (adType == "") {
                    AdDialogHelper().showAd(activity, resultAdListener)
            } else {
                    AdDialogHelper().showRewardedAd(activity, resultAdListener)
                }
            } else {
                ThemeUtils.openPremiumScreen(activity)
            }
    }
    }

    /**
     * onClose stores the current time as LAST_SHOWN_TIME, which lets convertFile skip the gate for
     * the next 24 hours, and then starts the conversion of inputPath.
     */
    val resultAdListener: AdDialogHelper.Listener = object : AdDialogHelper.Listener {
        override fun onOpenFolder(activity: Activity) {
            openPremiumScreen(activity)
        }

        override fun onClose(activity: Activity) {
            val path = inputPath
            if (path != null) {
                PrefsUtils.setPrefLong(activity, PrefsUtils.LAST_SHOWN_TIME, System.currentTimeMillis())
                showStatusSheet(activity, path)
            }
        }
    }
    /*Update the progress while converting*/
    private fun updateProgress(activity: Activity, timestamp: Long) {
        // Called from the IO coroutine for every sample, so the view update is posted to the UI
        // thread.
        activity.runOnUiThread { updateProgressUi(this, timestamp) }
    }

    /**
     * The bar takes the raw microsecond timestamp because its max is the duration in the same
     * unit; e.g. 50,000,000 of 200,000,000 gives 50,000,000*100/200,000,000 = "25%". The guard
     * avoids dividing by zero when the duration is 0 or null.
     */
    private fun updateProgressUi(audioExtractManager: AudioExtractManager, timestamp: Long) {
        val progressBar = audioExtractManager.rootView?.findViewById<ProgressBar>(R.id.progressbar)
        progressBar?.progress = timestamp.toInt()
        val duration = audioExtractManager.totalDuration
        if (duration != null && duration > 0L) {
            val progressText = audioExtractManager.rootView?.findViewById<TextView>(R.id.tv_progress)
            progressText?.text = "${timestamp * 100 / duration}%"
        }
    }

    /*Track the analytics event for the converter app*/
    private fun trackConvertEvent(activity: Activity, path: String?) {
        // The event is sent only when a network is available; otherwise nothing is recorded.
        if (ThemeUtils.isNetworkAvailable(activity)) {
            ThemeUtils.sendEvent("CONVERT_TO_MP3", path, activity)
        }
    }

    /**
     * When online, sends an analytics event and starts the premium screen through an implicit
     * action; when offline, ThemeUtils handles it.
     */
    private fun openPremiumScreen(activity: Activity)
    {
        if(ThemeUtils.isDeviceOnline(activity)){
            val premiumIntent = Intent("com.ixrovel.music.PremiumPackScreenNot")
            AnalyticsUtils.sendEvent(activity, "BTN_RemovedAd", "Coming_From", "Sidemenu_Me_Themes")
            activity.startActivity(premiumIntent)
        }
        else{
            ThemeUtils.openPremiumScreen(activity)
        }
    }

    /*Open the exported MP3 file in the built-in audio player.*/
    private fun openMusicPlayer(activity: Activity) {
        // Passes the current outputPath, which holds the renamed path after a rename, together
        // with the folder and the source-screen flag.
        val intent = Intent("com.ixrovel.music.MusicPlayerActivity")
        intent.putExtra("OUTPUT_PATH_EXTRA", outputPath)
        intent.putExtra("OUTPUT_FOLDER_PATH_EXTRA", outputFolder)
        intent.putExtra("FROM_VIDEO_SCREEN", isFromVideoScreen)
        activity.startActivity(intent)
    }

    /**
     * Finds or creates the MediaStore row for the file, marks it pending, then writes the display
     * name, volume name and title and clears the pending flag in a second update. The title is the
     * file name with every occurrence of StorageUtils.getFileExtension's result removed. Returns
     * true only when a URI was found and both updates ran without throwing.
     */
    private fun publishToMediaStore(context: Context, sourceFile: File): Boolean {
        try {
            val uri = findOrInsertMediaUri(context, sourceFile)
            if (uri != null) {
                val resolver = context.contentResolver
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                // Mark the file as pending so it's invisible until the update completes
                resolver.update(uri, values, null, null)

                values.clear()
                val newTitle =
                    sourceFile.name.replace(StorageUtils.getFileExtension(sourceFile.absolutePath), "")
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, newTitle)
                values.put(MediaStore.Audio.Media.VOLUME_NAME, newTitle)
                values.put(MediaStore.Audio.Media.TITLE, newTitle)

                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /*We update the max progress the progress bar before initializes the conversion process*/
    private fun updateProgressMaxUi(audioExtractManager:AudioExtractManager) {
        // Must run before progress updates arrive so that timestamps scale against the duration; a
        // null duration gives a max of 0.
        val progressBar = audioExtractManager.rootView?.findViewById<ProgressBar>(R.id.progressbar)
        progressBar?.max = audioExtractManager.totalDuration?.toInt() ?: 0
    }

    /*Apply the progress maximum on the UI thread*/
    private fun showProgressMax(activity: Activity) {
        // Called from the IO loop after each selected track is added, so the view change is posted
        // to the UI thread.
        activity.runOnUiThread {
            updateProgressMaxUi(this)
        }
    }

    /**
     * Pre-fills the dialog with the output name without its extension, falling back to the full
     * name when stripping yields an empty string. newFileName is a one-element array so the dialog
     * lambdas can write to it; the positive handler reads the edit text again anyway.
     */
    private fun showRenameDialog(activity: Activity) {
        val oldFileName = File(outputPath).name
        var oldFilename = StorageUtils.stripExtension(oldFileName)
        if (TextUtils.isEmpty(oldFilename))
            oldFilename = oldFileName

        val newFileName = arrayOf("")
        val builder = MaterialDialog.Builder(activity)
        val factory = builder.title(R.string.rename_playlist_menu)
            .theme(com.afollestad.materialdialogs.Theme.LIGHT)
            .input("new_video_name", oldFilename, false) { dialog, _ ->
            val edititext: EditText = dialog.getInputEditText()!!
            newFileName[0] = edititext.text.toString()
        }
        .positiveText(R.string.rename_playlist_menu)
        .negativeText(R.string.cancel)
        .onPositive { dialog: MaterialDialog, action: DialogAction ->
            onRenameConfirmed(this, newFileName, activity, oldFileName, dialog, action)
        }
        .onNegative { dialog: MaterialDialog, action: DialogAction ->
            dismissRenameDialog(dialog, action)
        }

        // Runs on every close of the dialog, after confirm as well as cancel; showDialogOnDismiss
        // decides whether the status sheet comes back.
        factory.dismissListener { di ->
            onPendingDialogDismiss(this, di)
        }
        factory.show()
    }

    /**
     * Swaps the converting layout for the converted one and plays the Lottie done animation;
     * LottieDoneListener reveals the close button and file info when the animation ends.
     */
    private fun showConversionDone(path: String) {
        conversionListener?.onComplete()
        rootView?.findViewById<LinearLayout>(R.id.rl_converting)?.visibility = View.GONE
        rootView?.findViewById<LinearLayout>(R.id.rl_converted)?.visibility = View.VISIBLE
        val lottieAnimationView = rootView?.findViewById<LottieAnimationView>(R.id.lottie_done)
        if (lottieAnimationView != null) {
            lottieAnimationView.visibility = View.VISIBLE
            lottieAnimationView.addAnimatorListener(LottieDoneListener(lottieAnimationView,this, path))
            lottieAnimationView.playAnimation()
        }
    }

    /**
     * Called from the media scanner callback, which runs off the main thread, so the UI changes
     * are posted to the UI thread.
     */
    private fun renameFileFromDialog(
        orifile: File, fileRenameDialog: MaterialDialog, activity: Activity
    ) {
        activity.runOnUiThread {
            onRenameSuccess(this, orifile, activity, fileRenameDialog)
        }
    }

    private fun onRenameSuccess(audioManager:AudioExtractManager,newFile: File, activity: Activity, fileRenameDialog: MaterialDialog) {
        // outputPath is updated here, after the scan callback has already deleted the old file, so
        // later play and rename actions use the new file.
        audioManager.outputPath = newFile.path
        Toasty.success(activity, "The filename has been renamed successfully.").show()
        audioManager.conversionListener?.onComplete()
        val savedLocation = audioManager.rootView?.findViewById<TextView>(R.id.tv_saved_location)
        savedLocation?.text = File(audioManager.outputPath).name
        if (fileRenameDialog.isShowing) {
            fileRenameDialog.dismiss()
        }
        audioManager.bottomSheetDialogValue?.show()
    }
    /**
     * Builds a fresh sheet that outside touches cannot close; convertAudio's callback allows that
     * again once the conversion ends. The conversion starts only after the sheet's views exist,
     * because progress updates look them up through rootView.
     */
    private fun showStatusSheet(activity: Activity, path: String) {
        bottomSheetDialog = CustomBottomSheetDialog(activity, R.style.BootomSheetDialogTheme)
        bottomSheetDialogValue?.setCanceledOnTouchOutside(false)
        val bottomSheetView = activity.layoutInflater.inflate(R.layout.mp3converter_status_bottom_sheet, null)
        setRootView(bottomSheetView)
        bottomSheetDialogValue?.setContentView(bottomSheetView!!)
        bottomSheetDialogValue?.setOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Consume the back press until the conversion may be cancelled
                return@setOnKeyListener !isCancelRequested
            }
            // Key-down events and keys other than back are passed on.
            false
        }
        // Material's internal sheet container; it is expanded with a peek height of 0 so the sheet
        // opens fully.
        val design_bottom_sheet = bottomSheetDialogValue?.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        val bottomSheetBehavior: BottomSheetBehavior<*>? = if (design_bottom_sheet == null) null else BottomSheetBehavior.from(design_bottom_sheet)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetView?.findViewById<TextView>(R.id.tv_play_now)?.setOnClickListener {
            onPlayNowClicked(this, activity, it)
        }
        bottomSheetView?.findViewById<RelativeLayout>(R.id.ll_file_name)?.setOnClickListener {
            onFileNameClicked(this, activity, it)
        }
        // When a caller listener is set, the folder button is relabelled, and its click goes to
        // onOpenFolder instead.
        if (conversionListener != null) {
            bottomSheetView?.findViewById<TextView>(R.id.tv_go_to_folder)?.text = "Convert More"
        }
        bottomSheetView?.findViewById<TextView>(R.id.tv_go_to_folder)?.setOnClickListener {
            onGoToFolderClicked(this, activity, it)
        }
        bottomSheetView?.findViewById<AppCompatImageView>(R.id.img_close)?.setOnClickListener {
            onCloseClicked(this, it)
        }
        bottomSheetDialogValue?.show()
        // Starts copying after the sheet is shown; the copy runs in a coroutine, so this call
        // returns at once.
        convertAudio(activity,path)
    }

    // ── Click handlers ────────────────────────────────────────────────────────

    private fun onPlayNowClicked(audioManager: AudioExtractManager, activity: Activity, view: View) {
        audioManager.bottomSheetDialogValue?.dismiss()
        audioManager.openMusicPlayer(activity)
    }

    private fun onFileNameClicked(audioManager: AudioExtractManager, activity: Activity, view: View) {
        // The sheet is reopened by the rename dialog's dismiss listener on cancel, or by
        // onRenameSuccess after a rename.
        audioManager.bottomSheetDialogValue?.dismiss()
        audioManager.showRenameDialog(activity)
    }

    /**
     * With a listener, only onOpenFolder runs; otherwise the player activity opens in folder mode
     * on the output folder.
     */
    private fun onGoToFolderClicked(audioManager: AudioExtractManager, activity: Activity, view: View) {
        audioManager.bottomSheetDialogValue?.dismiss()
        if (audioManager.conversionListener != null) {
            audioManager.conversionListener!!.onOpenFolder()
            return
        }
        val intent = Intent("com.ixrovel.music.MusicPlayerActivity")
        intent.putExtra("OUTPUT_FOLDER_PATH_EXTRA", audioManager.outputFolder)
        intent.putExtra("OPEN_FOLDER_SCREEN", true)
        intent.putExtra("FROM_VIDEO_SCREEN", audioManager.isFromVideoScreen)
        activity.startActivity(intent)
    }

    /**
     * Clearing keepConverting makes the IO loop exit at its next check, after which the steps that
     * follow the loop run on whatever was written; cancelRequested lets the back key work again.
     */
    private fun onCloseClicked(audioManager: AudioExtractManager, view: View) {
        audioManager.bottomSheetDialogValue?.dismiss()
        audioManager.setConverting(false)
        audioManager.cancelRequested = true
    }

    /**
     * Checks run in order: empty name (toast, dialog stays), unchanged name (warning and dismiss),
     * missing parent folder (silent return), existing target (error). Example: outputPath
     * ".../MP3Extractor/clip.mp3" with input "song" targets ".../MP3Extractor/song" plus
     * getFileExtension's result for the old path. The rename runs on IO; with scoped storage the
     * MediaStore row is updated, then the new path is scanned.
     */
    private fun onRenameConfirmed(
        audioManager: AudioExtractManager, newFileName: Array<String>, activity: Activity,
        oldFilename: String, dialog: MaterialDialog, action: DialogAction
    ) {
        audioManager.showDialogOnDismiss = false
        val editText: EditText = dialog.getInputEditText()!!
        newFileName[0] = editText.text.toString()
        if (TextUtils.isEmpty(newFileName[0])) {
            Toasty.normal(activity, "Enter file name.").show()
            return
        }
        if (oldFilename == newFileName[0]) {
            Toasty.warning(activity, "File name is same.").show()
            if (dialog.isShowing) dialog.dismiss()
            return
        }
        val orifile = File(audioManager.outputPath)
        val parent = orifile.parentFile
        if (parent == null || !parent.exists()) return
        val destFile = File(parent, newFileName[0] + StorageUtils.getFileExtension(orifile.path))
        if (destFile.exists()) {
            Toasty.error(activity, "File name is already exist").show()
            return
        }
        // One-element array so the coroutine body can record the rename result.
        val status = booleanArrayOf(false)
        audioManager.launch {
            withContext(Dispatchers.IO) {
                status[0] = StorageUtils.rename(File(audioManager.outputPath).path, destFile.path)
                if (!status[0]) return@withContext
                if (ThemeUtils.isScopedStorage()) {
                    audioManager.publishToMediaStore(activity, destFile)
                }
                // Updating media store
                MediaScannerConnection.scanFile(activity, arrayOf(destFile.path), arrayOf("audio/mp3")) { _, _ ->
                    if (!ThemeUtils.isScopedStorage()) {
                        File(audioManager.outputPath).delete()
                        audioManager.deleteFromMediaStore(activity, File(audioManager.outputPath))
                    }
                    audioManager.renameFileFromDialog(destFile, dialog, activity)
                }
            }
        }
    }

    /**
     * Only closes the dialog; the dismiss listener then reopens the sheet because
     * showDialogOnDismiss is still true.
     */
    private fun dismissRenameDialog(dialog: MaterialDialog, action: DialogAction) {
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Closes the sheet and records the conversion event with the source path; this click does
     * nothing else.
     */
    private fun onMp3AppClicked(
        audioManager: AudioExtractManager, activity: Activity, path: String?, v: View,
    ) {
        audioManager.bottomSheetDialogValue?.dismiss()
        audioManager.trackConvertEvent(activity, path)
    }

    /**
     * Resets the flag after each dismissal, so by default the next close reopens the sheet.
     */
    private fun onPendingDialogDismiss(audioManager: AudioExtractManager, di: DialogInterface) {
        if (audioManager.showDialogOnDismiss) {
            audioManager.bottomSheetDialogValue?.show()
        }
        audioManager.showDialogOnDismiss = true
    }


    /*Convert audio Media extractor and Media Muxer is used*/
   private fun convertAudio(activity: Activity,path: String) {
        val oriFile = File(path)
        val outputFile = getDefaultOutputFile(oriFile.name)
        outputPath = outputFile.path

        try {
           genVideoUsingMuxer(
                activity, path, outputPath, true, false
            ) { converted: Boolean, inputPath: String? ->
                setCancelRequested(true)
                activity.runOnUiThread {
                    //set can cancel to true
                    bottomSheetDialogValue?.setCanceledOnTouchOutside(true)
                    if (converted) {
                        showConversionDone(outputPath)
                    } else {
                        showConversionFailed(this,activity,inputPath)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /*When export failed show failure indicator*/
    private fun showConversionFailed(audioManager: AudioExtractManager,activity: Activity, path: String?) {
        audioManager.conversionListener?.onComplete()
        val bottomSheetView = audioManager.bottomSheetView
        bottomSheetView?.findViewById<LinearLayout>(R.id.rl_converting)?.visibility = View.GONE
        bottomSheetView?.findViewById<LinearLayout>(R.id.ll_conversion_failed)?.visibility = View.VISIBLE
        val failedFormat = bottomSheetView?.findViewById<TextView>(R.id.tv_failed_format)
        failedFormat?.text = path?.substringAfterLast(".") ?: ""
        if (ThemeUtils.isAppInstalled(activity, "mp3converter.videotomp3.ringtonemaker")) {
            bottomSheetView?.findViewById<TextView>(R.id.tv_ad)?.visibility = View.INVISIBLE
        }
        bottomSheetView?.findViewById<LinearLayout>(R.id.ll_mp3converter_app)?.setOnClickListener { v: View ->
            onMp3AppClicked(audioManager, activity, path, v)
        }
    }
    /**
     * Looks up the audio row whose DATA column equals the file's absolute path and builds its URI
     * from the id. If there is no row and the file exists, it inserts one carrying only DATA. Any
     * exception is swallowed and yields null.
     */
    private fun findOrInsertMediaUri(context: Context, file: File): Uri? {
        try {
            val path = file.absolutePath
            val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(""), MediaStore.Audio.Media.DATA + "=? ",
                arrayOf(path), null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex("")
                val id = cursor.getInt(columnIndex)
                cursor.close()
                return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id)
            } else if (file.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Audio.Media.DATA, path)
                return context.contentResolver.insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }
        } catch (ignored: java.lang.Exception) {
        }
        return null
    }

   /**
    * Example: "clip.mp4" gives "clip.mp3"; if that exists, the counter goes to 2 before the first
    * retry, so the next names tried are "clip(2).mp3", "clip(3).mp3" and so on. A name without a
    * dot keeps its whole name before ".mp3".
    */
   private fun getDefaultOutputFile(name: String): File {
        val nameWithoutExtension = name.substringBeforeLast(".")
        var outputFile = createFileInDir(outputFolder, "$nameWithoutExtension.mp3")

        var conflictFileCount = 1
        while (outputFile.exists()) {
            conflictFileCount++
            outputFile =
                createFileInDir(outputFolder, nameWithoutExtension + "(" + conflictFileCount + ").mp3")
        }
        return outputFile
    }


    /**
     * Ensures the directory exists and only builds the path; the file itself is not created here.
     */
    private  fun createFileInDir(dirPath: String, fileName: String): File {
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir.path + File.separator + fileName)
    }

    /** Converts the video at [path] to MP3 (after the premium/ad gate), reporting to [listener]. */
    fun extractAudio(
        path: String?,
        activity: AppCompatActivity,
        listener: ConversionListener?,
        fromVideoScreen: Boolean
    ) {
        // Null or empty paths return without any feedback.
        if (path.isNullOrEmpty()) return
        convertFile(path, activity, listener, fromVideoScreen)
    }

    /**
     * Records the path, listener and flag for later steps, then applies the gate in order: premium
     * users convert at once; a missing mp3converter config or a limit of 0 or less opens the
     * premium screen; a stored count below the limit converts. Example: with a limit of 3, counts
     * 0 to 2 convert freely, and at count 3 the 24-hour check follows. CONVERT_COUNT grows only
     * after a successful conversion.
     */
    fun convertFile(
        path: String,
        appCompatActivity: AppCompatActivity,
        conversionListener: ConversionListener?,
        fromVideoScreen: Boolean
    ) {
        this.inputPath=path
        this.conversionListener=conversionListener
        this.fromVideoScreen=fromVideoScreen

        if (ThemeUtils.isPremiumUser(appCompatActivity)) {
            showStatusSheet(appCompatActivity, path)
            return
        }
        val firebasePremiumConfig = PremiumHelper.getPremiumModal(appCompatActivity)

        // Case 1: Dialog config missing for mp3converter
        if (firebasePremiumConfig?.mp3converter == null) {
            openPremiumScreen(appCompatActivity)
            return
        }

        // Case 2: Convert limit is not positive
        val countCap = PremiumHelper.getConvertLimit(appCompatActivity)
        if (countCap <= 0L) {
            openPremiumScreen(appCompatActivity)
            return
        }

        // Case 3: Too within usage limit
        val countDialog = PrefsUtils.getPrefLong(appCompatActivity, PrefsUtils.CONVERT_COUNT)
        if (countDialog < countCap) {
            showStatusSheet(appCompatActivity, path)
            return
        }

        // Case 4: Too much usage limit → show dialog if last shown >24h ago
        val lastShown = PrefsUtils.getPrefLong(appCompatActivity, PrefsUtils.LAST_SHOWN_TIME)
        // 86,400,000 ms is 24 hours; a LAST_SHOWN_TIME of 0, never set, does not skip the gate.
        if (lastShown > 0L && System.currentTimeMillis() - lastShown < 86400000L) {
            showStatusSheet(appCompatActivity, path)
            return
        }

        // Type 1 goes straight to the ad/offline path, type 2 shows the choice dialog, and any
        // other value opens the premium screen.
        val dialogType = PremiumHelper.getDialogType(appCompatActivity)
        when (dialogType) {
            1L -> premiumDialogListener.onNegativeClick(appCompatActivity)
            2L -> Mp3ExtractorDialog(appCompatActivity, premiumDialogListener)
            else -> openPremiumScreen(appCompatActivity)               // Fallback: open premium screen
        }

    }

    /**
     * Deletes every audio row whose DATA column equals the file's absolute path; used for the old
     * file after a rename without scoped storage.
     */
    fun deleteFromMediaStore(context: Context, fileToDelete: File) {
        val mediaLibrary = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.delete(mediaLibrary, MediaStore.Audio.Media.DATA + "=?", arrayOf(fileToDelete.absolutePath))
    }


    /**
     * Waits for the done animation to end before revealing the close button, the saved file's name
     * and the file info block; path is the output path at the time the conversion finished.
     */
    class LottieDoneListener(
        private val view: LottieAnimationView,
        private val manager: AudioExtractManager,
        private val path: String,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
            val bsRootView = manager.bottomSheetView
            bsRootView?.findViewById<AppCompatImageView>(R.id.img_close)?.visibility = View.VISIBLE
            bsRootView?.findViewById<TextView>(R.id.tv_saved_location)?.text = File(path).name
            bsRootView?.findViewById<LinearLayout>(R.id.ll_file_info)?.visibility = View.VISIBLE
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * On the IO dispatcher, copies the chosen tracks sample by sample from a MediaExtractor into a
     * MediaMuxer in MPEG-4 output format. Each track maps its source index to a muxer index, e.g.
     * video 0 and audio 1 with only audio selected gives {1→0}. The buffer is the largest
     * max-input-size, or 1 MiB when none is given. On success the output is scanned, CONVERT_COUNT
     * is increased, and callback(true, null) follows; on failure callback(false, input) runs and
     * the file at outputPath is deleted.
     */
    fun genVideoUsingMuxer(
        activity: Activity,
        input: String?,
        output: String?,
        fetchAudio: Boolean,
        fetchVideo: Boolean,
        callback: (Boolean, String?) -> Unit,
    ) {
        val error = booleanArrayOf(false)
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val extractor = MediaExtractor()
                    extractor.setDataSource(input!!)
                    val trackCount = extractor.trackCount
                    val muxer = MediaMuxer(output!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                    val indexMap = HashMap<Int, Int>(trackCount)
                    var bufferSize = -1
                    for (i in 0 until trackCount) {
                        val format =extractor.getTrackFormat(i)
                        val mime = format.getString(MediaFormat.KEY_MIME)
                        // Runs for every track, selected or not, so the last track's duration
                        // wins; a track without KEY_DURATION makes getLong throw, which the outer
                        // catch reports as a failure.
                        setTotalDuration(format.getLong(MediaFormat.KEY_DURATION))
                        var selectCurrentFrame = false
                        if (mime!!.contains("audio/") && fetchAudio) {
                            selectCurrentFrame = true
                        } else if (mime.contains("video/") && fetchVideo) {
                            selectCurrentFrame = true
                        }
                        if (selectCurrentFrame) {
                            try {
                                extractor.selectTrack(i)
                                val dstIndex = muxer.addTrack(format)
                                indexMap[i] = dstIndex
                                if (format.containsKey("max-input-size")) {
                                    val newSize = format.getInteger("max-input-size")
                                    if (newSize > bufferSize) {
                                        bufferSize = newSize
                                    }
                                }
                                this@AudioExtractManager.showProgressMax(activity)
                            } catch (ex: Exception) {
                                Log.e("Error in Add track", ex.toString())
                            }
                        }
                    }
                    if (bufferSize < 0) {
                        bufferSize = 1 * 1024 * 1024
                    }
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(input)
                    val degreesString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    // MediaMuxer accepts an orientation hint only before start(), so it is read
                    // and applied here.
                    if (degreesString != null) {
                        val degrees = degreesString.toInt()
                        if (degrees >= 0) {
                            muxer.setOrientationHint(degrees)
                        }
                    }
                    val buffer: ByteBuffer = ByteBuffer.allocate(bufferSize)
                    val info = MediaCodec.BufferInfo()
                    try {
                        muxer.start()
                    } catch (ignored: Exception) {
                    }
                    while (isConverting) {
                        info.offset = 0
                        // readSampleData returns a negative size at end of stream, which takes the
                        // else branch and leaves the loop.
                        info.size = extractor.readSampleData(buffer, 0)
                        if (info.size >= 0) {
                            info.presentationTimeUs = extractor.sampleTime
                            this@AudioExtractManager.updateProgress(activity, info.presentationTimeUs)
                            try {
                                info.flags = extractor.sampleFlags
                                val trackIndex = extractor.sampleTrackIndex
                                // Only samples from selected tracks are returned by the extractor,
                                // so the map lookup finds their muxer index.
                                muxer.writeSampleData(indexMap[trackIndex]!!, buffer, info)
                                extractor.advance()
                            } catch (ignored: Exception) {
                                // Stops the loop and marks the error, so the code after the loop
                                // deletes the output instead of reporting success; the failure
                                // callback runs only once.
                                setConverting(false)
                                error[0] = true
                                callback.invoke(false, input)
                            }
                        } else {
                            info.size = 0
                            break
                        }
                    }
                    muxer.stop()
                    muxer.release()
                    if (!error[0]) {
                        // Uses the outputPath field rather than the output parameter; convertAudio
                        // passes the same value as both.
                        val outFile = File(outputPath)
                        MediaScannerConnection.scanFile(activity, arrayOf(outFile.path), arrayOf("audio/mp3")) { _: String?, _: Uri? ->
                            val count = PrefsUtils.getPrefLong(activity, PrefsUtils.CONVERT_COUNT)
                            PrefsUtils.setPrefLong(activity, PrefsUtils.CONVERT_COUNT, count + 1)
                            callback.invoke(true, null)
                            }
                    } else {
                        File(outputPath).delete()
                    }
                } catch (ex: Exception) {
                    if (File(outputPath).exists()) File(outputPath).delete()
                    error[0] = true
                    callback.invoke(false, input)
                }
            }
        }
    }

}
