/*
 * Plays an audio file that another app hands over by intent, then opens the main music screen and
 * finishes. After theme and ad setup, the ad initializer's callback sets the layout and either
 * loads the intent's URI at once or starts a permission screen, resuming from onActivityResult
 * with request 1290 or from the EasyPermissions callbacks. The URI is reduced to a file name that
 * is matched against MediaStore DATA paths. On Android Q and above an AsyncTask queues every song
 * in the matched file's folder and starts at that file; below Q a CoroutineThread plays straight
 * from the matched cursor. Both paths store their query result in the companion's cursor and show
 * a progress dialog while they run.
 */
package com.ixrovel

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore.Audio.Media
import android.provider.OpenableColumns
import android.util.Log
import com.example.game_lib.InterstitialAdDisplayUtils
import com.zenlalin.core_pulgin.initialize
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.AppOpenEvent
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CommonPermissionScreen
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ui.AppProgressDialog
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks

class MusicDeeplinkingActivity : BaseActivityParent(),
    PermissionCallbacks {


    /**
     * Created by whichever load path runs and closed through dismissProgressDialog before leaving.
     */
    private var progressDialog: AppProgressDialog? = null
    /**
     * The bucket id is what lets the Q-and-above path find the other songs in the same folder.
     */
    private var projection: Array<String?> =
        arrayOf(Media._ID, Media.ALBUM_ID, Media.DATA, Media.BUCKET_ID)


    /**
     * The theme is applied before super.onCreate so it is in force when views are created; the
     * layout itself is only set later in onAdsReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.setTheme(this)
        super.onCreate(savedInstanceState)
        ThemeUtils.sessionFlag = false
        InterstitialAdDisplayUtils.ensureSessionTime()
        AppOpenEvent.bindData()
        AppOpenEvent.addPropertyBoolean("music")
        initialize { onAdsReady(this@MusicDeeplinkingActivity, it) }

    }


    private fun dismissProgressDialog() {
        try {
            // Dismisses only while the activity is alive and the dialog is showing; any exception
            // from dismissing is swallowed.
            if (ThemeUtils.isActivityAlive(this) && progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the intent's data URI when present, otherwise the EXTRA_STREAM extra turned into a
     * string; a failure while reading the extra is ignored.
     */
    private fun loadDataFromIntent() {
        val intent = intent
        var contentURI = intent.data
        if (contentURI == null) {
            try {
                contentURI =
                    Uri.parse(intent.extras!![Intent.EXTRA_STREAM].toString())
            } catch (e: Exception) {
            }
        }
        if (contentURI != null) processUri(contentURI) else finish()
    }

    /**
     * Picks the load path by API level; exceptions thrown while starting either path are only
     * logged.
     */
    private fun processUri(contentURI: Uri) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loadSongsWithAsyncTask(contentURI)
            } else {
                loadSongsAsync(contentURI)
            }
        } catch (e: Exception) {
            Log.e("Exception ", "" + e.toString())
        }
    }



    /**
     * No scheme gives the path, "file" gives the last segment, "content" gives the DISPLAY_NAME
     * column; if all of these give null, the path is cut after its last '/', so
     * "/storage/Music/song.mp3" becomes "song.mp3".
     */
    @SuppressLint("Range")
    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == null) result = uri.path
        else if (uri.scheme == "file") {
            result = uri.lastPathSegment
        } else if (uri.scheme == "content") {
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }
        return result
    }


    /**
     * Linear search that falls back to 0 when the id is absent, so playback then starts at the
     * first song; e.g. [7, 9, 12] with 9 gives 1, with 5 gives 0.
     */
    fun indexOfSong(songList: LongArray, songId: Long): Int {
        val listSize = songList.size
        for (i in 0 until listSize) if (songList.get(i) == songId) return i
        return 0
    }

    fun getProjection(): Array<String?> {
        return projection
    }

    /**
     * Holds the index of the _ID column, not a song position; a one-element array lets the
     * anonymous object write it.
     */
    fun loadSongsAsync(contentUri: Uri) {
        val songList = intArrayOf(0)
        // A dialog is made only if none exists yet, so a repeated call does not stack dialogs.
        if (ThemeUtils.isActivityAlive(this@MusicDeeplinkingActivity) && progressDialog == null) {
            progressDialog = AppProgressDialog(this@MusicDeeplinkingActivity)
            progressDialog!!.show()
        }
        object : CoroutineThread() {
            override fun doInBackground() {
                try {
                    cursor?.close()
                    cursor = null
                    // The LIKE pattern matches paths that end in "/" plus the file name; the
                    // cursor is left on the first match.
                    cursor = contentResolver.query(
                        Media.EXTERNAL_CONTENT_URI,
                        getProjection(),
                        "_data like ? ",
                        arrayOf("%" + getFileName(contentUri)?.let { if (it.startsWith("/")) it else "/$it" }),
                        null
                    )
                    if (cursor != null) {
                        songList[0] = cursor!!.getColumnIndexOrThrow(Media._ID)
                        cursor!!.moveToFirst()
                    }
                } catch (ie: Exception) {
                }
            }

            /**
             * Runs after the query; everything is skipped if the activity has died in the
             * meantime.
             */
            override fun onPostExecute() {
                if (ThemeUtils.isActivityAlive(this@MusicDeeplinkingActivity)) {
                    dismissProgressDialog()
                    // Hands the whole matched cursor plus the _ID column index to MusicUtils, then
                    // opens the main screen by its action string.
                    if (cursor != null) MusicUtils.playFromCursor(this@MusicDeeplinkingActivity, cursor, songList[0])
                    val intent = Intent("com.ixrovel.music.BaseActivity")
                    intent.putExtra("FROM_MUSIC", true)
                    intent.putExtra("IS_SLIDING_OPEN", true)
                    startActivity(intent)
                    overridePendingTransition(
                        com.ixrovel.themelibrary.R.anim.scale_to_center,
                        com.ixrovel.themelibrary.R.anim.push_down_out
                    )

                    // Checked again because startActivity and the transition run between the first
                    // check and finishing.
                    if (ThemeUtils.isActivityAlive(this@MusicDeeplinkingActivity)) {
                        finish()
                    }
                }
                cursor?.close()
                cursor = null
            }

        }.executeForActivityLifeCycle(this@MusicDeeplinkingActivity)
    }

    /**
     * Q-and-above path: finds the opened file, then loads every song in its folder (same
     * BUCKET_ID) and starts at that file's position.
     */
    fun loadSongsWithAsyncTask(contentUri: Uri) {
        // One-element array so the background work can pass the start index to onPostExecute.
        val songIndex = intArrayOf(0)
        try {
            object : AsyncTask<Void?, Void?, LongArray?>() {
                override fun doInBackground(vararg params: Void?): LongArray? {
                    // Starts empty, so a failed or null query returns an empty list and
                    // onPostExecute skips playback but still finishes.
                    var mSongsList: LongArray? = LongArray(0)
                    try {
                        cursor = contentResolver.query(
                            Media.EXTERNAL_CONTENT_URI,
                            getProjection(),
                            "_data like ? ",
                            arrayOf("%" + getFileName(contentUri)?.let { if (it.startsWith("/")) it else "/$it" }),
                            null
                        )
                        if (cursor != null) {
                            val idIndex: Int =
                                cursor!!.getColumnIndexOrThrow(Media._ID)
                            val albumIndex =
                                arrayOf("")
                            val bucketId: Int =
                                cursor!!.getColumnIndexOrThrow(Media.BUCKET_ID)
                            // Only the first match is used: its _ID becomes the song to start at,
                            // its bucket id the folder filter.
                            cursor!!.moveToFirst()
                            val songId: Long =
                                cursor!!.getLong(idIndex)
                            // Bucket id is turned into a string because it is passed as a
                            // selection argument.
                            albumIndex[0] = "" + cursor!!.getLong(bucketId)
                            // All songs in the same folder as the opened file
                            val cur = contentResolver.query(
                                Media.EXTERNAL_CONTENT_URI, getProjection(),
                                "" + Media.BUCKET_ID + "=?", albumIndex, null
                            )
                            // MusicUtils converts the folder query into the id list; indexOfSong
                            // then finds the opened file in it, or 0.
                            mSongsList = MusicUtils.songListForCursor(cur)
                            songIndex[0] = indexOfSong(mSongsList, songId)
                        }
                    } catch (ie: Exception) {
                    }
                    cursor?.close()
                    cursor = null
                    return mSongsList
                }

                /**
                 * Runs on the main thread before the query, so the dialog appears before
                 * background work starts.
                 */
                override fun onPreExecute() {
                    super.onPreExecute()
                    if (ThemeUtils.isActivityAlive(this@MusicDeeplinkingActivity)) {
                        progressDialog = AppProgressDialog(this@MusicDeeplinkingActivity)
                        progressDialog!!.show()
                    }
                }

                override fun onPostExecute(songList: LongArray?) {
                    super.onPostExecute(songList)
                    if (ThemeUtils.isActivityAlive(this@MusicDeeplinkingActivity)) {
                        dismissProgressDialog()
                        if (songList != null && songList.size > 0) {
                            MusicUtils.playAll(
                                this@MusicDeeplinkingActivity,
                                songList,
                                songIndex[0]
                            )
                            val intent = Intent("com.ixrovel.music.BaseActivity")
                            intent.putExtra("FROM_MUSIC", true)
                            intent.putExtra("IS_SLIDING_OPEN", true)
                            // Unlike the pre-Q path, this launch adds CLEAR_TOP and CLEAR_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                            overridePendingTransition(
                                com.ixrovel.themelibrary.R.anim.scale_to_center,
                                com.ixrovel.themelibrary.R.anim.push_down_out
                            )
                        }
                        // Finishes even when no songs were found, so an unmatched file just closes
                        // this screen.
                        if (ThemeUtils.isActivityAlive(this@MusicDeeplinkingActivity)) {
                            finish()
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Throwable) {
        }
    }





    /**
     * Request 1290 is the permission screen started in onAdsReady; permission is checked again
     * because RESULT_OK alone does not prove it was granted, and every other outcome finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1290) {
            if (resultCode == RESULT_OK) {
                if (ThemeUtils.hasAudioPermission(this)) {
                    loadDataFromIntent()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions reads the grant results and calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        loadDataFromIntent()
    }

    /**
     * Shows the settings dialog only when a permission was permanently denied; otherwise nothing
     * happens and the activity stays open.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>) {
        if (ThemeUtils.isActivityAlive(this) && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    companion object {
        /**
         * Runs from the initialize callback, so the layout is set only once that callback fires.
         */
        private fun onAdsReady(activity: MusicDeeplinkingActivity, isReady: Boolean?) {
            activity.setContentView(com.ixrovel.music.R.layout.activity_music_deeplinking)
            activity.setToolbarFont()
            if (ThemeUtils.hasAudioPermission(activity)) {
                activity.loadDataFromIntent()
            } else {
                val permissionScreen = Intent(activity, CommonPermissionScreen::class.java)
                permissionScreen.putExtra(
                    "arg_permission_message",
                    activity.resources.getString(com.ixrovel.themelibrary.R.string.allow_audio_text)
                )
                permissionScreen.putExtra("arg_permission_array", ThemeUtils.audioPermissions())
                permissionScreen.putExtra("arg_for_video", false)
                activity.startActivityForResult(permissionScreen, 1290)
            }
        }

        /**
         * Lives in the companion, so it is shared by all instances; both background paths write it
         * and the pre-Q path reads it after the work finishes.
         */
        private var cursor: Cursor? = null
    }
}
