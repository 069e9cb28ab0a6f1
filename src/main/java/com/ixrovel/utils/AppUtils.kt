/*
 * Groups stateless helpers in a companion object that screens call directly. The helpers build the
 * ordered, localized tab list from a saved JSON order, pass a cursor row to the add-to-playlist
 * flow, and start the delete screen for one song. Others turn file paths into FileProvider URIs,
 * apply the stored app language to a context's resources, and show a write-settings prompt, a
 * styled snackbar and an analytics screen event. The cursor-based methods read the cursor's
 * current row, so the caller must move it to a row first. Expected failures are logged or shown as
 * a toast rather than thrown.
 */
package com.ixrovel.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.database.StaleDataException
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.model.TabModel
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.Locale
import java.util.MissingFormatArgumentException

class AppUtils {

    companion object {


        /**
         * The insertion order sets the default tab order (keys 0, 4, 1, 2, 3, 5, 6, so playlists
         * come second). Titles are read from the context's current resources, so they follow
         * whatever locale those resources carry.
         */
        fun getTabTitles(context: Context):LinkedHashMap<String,String>
        {
            val titles= LinkedHashMap<String,String>()
            titles["0"] = context.resources.getString(R.string.tracks_menu)
            titles["4"] = context.resources.getString(R.string.playlists_title)
            titles["1"] = context.resources.getString(R.string.artists_title)
            titles["2"] = context.resources.getString(R.string.albums_title)
            titles["3"] = context.resources.getString(R.string.genres)
            titles["5"] = context.resources.getString(R.string.folder_home)
            titles["6"] = context.resources.getString(R.string.widgets)
            return titles
        }

        @JvmStatic
        fun getTabList(context: Context): ArrayList<TabModel>? {
            val titleMap = getTabTitles(context)
            // The saved order is a JSON list of TabModel objects stored under "MUSIC_TAB_ORDER".
            val savedJson = com.ixrovel.music.videoplayer.AppPrefrences.getStringPref(context, "MUSIC_TAB_ORDER")
            val savedList: ArrayList<TabModel>? = if (!TextUtils.isEmpty(savedJson)) {
                try {
                    val gson = Gson()
                    val type = object : TypeToken<ArrayList<TabModel>>() {
                    }.type
                    gson.fromJson<ArrayList<TabModel>>(savedJson, type)
                } catch (ex: Exception) {
                    null
                }
            } else null
            // An empty saved list counts as no saved order and falls back to the default order.
            if (savedList != null && !savedList.isNullOrEmpty()) {
                val orderedModels: ArrayList<TabModel> = ArrayList<TabModel>()
                // A saved entry is kept only if its key is still in titleMap, and its value is
                // replaced with the current title. For example, a saved order [4, 9, 0] gives
                // [playlists, tracks] with today's titles: key 9 is dropped, and tabs missing from
                // the saved list are not appended.
                for (tabModel in savedList) {
                    val taModel = titleMap[tabModel.key]
                    if (taModel != null) {
                        val removeLang = TabModel()
                        removeLang.key = tabModel.key
                        removeLang.value = titleMap[tabModel.key]
                        orderedModels.add(removeLang)
                    }
                }
                // If no saved key matches titleMap, this returns an empty list, not the default
                // order.
                return orderedModels
            } else {
                val titleModels = ArrayList<TabModel>()
                for (entry in titleMap) {
                    val tabModel = TabModel()
                    tabModel.key = entry.key
                    tabModel.value = entry.value
                    titleModels.add(tabModel)
                }
                return titleModels
            }
        }

        /**
         * Reads the cursor's current row, builds a MediaPlaylistDbModel with the audio id in both
         * id slots, and notifies the listener. It then lets the smart playlist hook take the item,
         * or else falls back to MusicUtils.addToPlaylist. Any exception is logged and not
         * rethrown.
         */
        fun addCursorTrackToPlaylist(
            cr: Cursor?,
            mAudioIdIdx: Int,
            mArtistIdx: Int,
            mActivity: Activity?,
            playlistItemClickListener: PlaylistItemClickListener?,
            playlistDataListenerAboveR: TrackAdapter.NotifyPlaylistData?
        ) {
            if (cr == null || cr.isClosed) {
                return
            }
            try {
                // getColumnIndexOrThrow throws if TITLE or DATA is missing from the projection;
                // the catch below logs that case.
                val title = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                val mAudioId = cr.getLong(mAudioIdIdx)
                val artist = cr.getString(mArtistIdx)
                val dataPath = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))

                // A null artist or MediaStore's "<unknown>" placeholder becomes "Unknown"; any
                // other value passes through unchanged.
                val getArtist= if (artist==null || artist == "<unknown>") "Unknown" else artist
                val mediaItem =
                    MediaPlaylistDbModel(mAudioId, mAudioId, getArtist, title, dataPath, "")

                // This runs before the hook check, so the listener hears about the item even when
                // the hook handles it.
                playlistDataListenerAboveR?.onPlaylistAdded(mediaItem)

                // DURATION is optional here: getColumnIndex returns -1 when the column is absent,
                // so the duration becomes 0.
                val durationIdx = cr.getColumnIndex(MediaStore.Audio.Media.DURATION)
                 val durationMs = if (durationIdx >= 0) cr.getLong(durationIdx) else 0L

                // Hand off to the smart playlist hook when it is enabled and handles the item.
                if (RemotConfigUtils.isSmartPlaylistEnabled(mActivity)
                    && SmartPlaylistSheetHook.Registry.handleAddToPlaylist(
                        mActivity, mAudioId, title, dataPath, getArtist, durationMs
                    )
                ) {
                    return
                }

                // This is reached only when the smart playlist feature is off or the hook returns
                // false.
                MusicUtils.addToPlaylist(mActivity, playlistItemClickListener, 1)
            } catch (ex: Exception) {
                Throwable("Add action fatal issue",ex).logThrowable()
            }
        }

        /**
         * Same behaviour as showDeleteSongDialog, under another name.
         */
        fun deleteSong(cursor: Cursor?, position: Int, selectedId: Long, mActivity: Activity) =
            showDeleteSongDialog(cursor, position, selectedId, mActivity)

        /**
         * Reads the title from the cursor's current row and starts DeleteItems for request code
         * 1312, passing a description and the single id selectedId. The result comes back to the
         * activity's onActivityResult.
         */
        fun showDeleteSongDialog(
            cursor: Cursor?, position: Int, selectedId: Long,
            mActivity: Activity
        ) {

            // A null or closed cursor is logged, and nothing is started.
            if (cursor == null || cursor.isClosed) {
                Throwable("Cursor has closes").logThrowable()
                return
            }

            try {

                val title = checkNotNull(cursor).getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                val list = longArrayOf(selectedId)
                val bundle = Bundle()
                // The message variant depends on whether the primary external storage is
                // removable.
                val deleteFormatStr: String = if (Environment.isExternalStorageRemovable()) {
                    mActivity.getString(R.string.delete_song_desc)
                } else {
                    mActivity.getString(R.string.delete_song_desc_nosdcard)
                }
                // A translated string with more format specifiers than the one title argument
                // throws here; a fixed fallback text is used instead. For example, "%1$s … %2$s"
                // with one argument throws.
                try {
                    val desc =
                        String.format(deleteFormatStr, title)
                    bundle.putString("description", desc)
                } catch (ignore: MissingFormatArgumentException) {
                    (bundle.putString(
                        "description",
                        mActivity.getString(R.string.song_permanently_deleted_from_usb)
                    ))
                }
                // "items" carries only selectedId; the id is never read from the cursor.
                bundle.putLongArray("items", list)
                val intent = Intent().apply {
                    setClass(mActivity, DeleteItems::class.java)
                    putExtras(bundle)
                }
                mActivity.startActivityForResult(
                    intent,
                    1312
                )
            } catch (e: CursorIndexOutOfBoundsException) {
                Toasty.warning(
                    mActivity,
                    mActivity.getString(R.string.error_in_file_deletion),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (ignore: StaleDataException) {
                Toasty.warning(
                    mActivity,
                    mActivity.getString(R.string.error_in_file_deletion),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }


        /**
         * These three wrappers all end in getFileUris; toUris copies any List into an ArrayList
         * first.
         */
        fun getUrisFromPaths(activity: Activity?, pathList: ArrayList<String>) = getFileUris(activity, pathList)

        fun toShareUris(activity: Activity?, pathList: ArrayList<String>) = getFileUris(activity, pathList)

        fun toUris(activity: Activity?, pathList: List<String>) = getFileUris(activity, ArrayList(pathList))

        /**
         * Returns one entry per path in input order. With a null activity, every entry is null, so
         * the result size always equals pathList.size.
         */
        fun getFileUris(
            activity: Activity?,
            pathList: ArrayList<String>
        ): ArrayList<Uri?> {

            val uriList: ArrayList<Uri?> = arrayListOf()
            for (path in pathList) {
                val uri = activity?.let {
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the provider's configured paths, and nothing here catches it. The
                    // authority must match the provider declared in the manifest.
                    FileProvider.getUriForFile(
                        it,
                        "com.ixrovel.music.videoplayer.provider",
                        File(path)
                    )
                }
                uriList.add(uri)
            }
            return uriList
        }

        private val colorHexes: Array<String> =
            arrayOf(
                "#3369e8",
                "#D0f256",
                "#EEb211",
                "#009925"
            )

        fun updateLocale(context: Context) = applyThemeLocale(context)

        /**
         * Splits the stored language on "_". For example, "pt_br" gives Locale("pt", "BR") and
         * "fr" gives Locale("fr"). A null or empty language leaves the configuration untouched.
         * The same context is returned after its Resources are changed in place, and errors are
         * only logged.
         */
        fun applyThemeLocale(context: Context): Context? {
            try {
                val resources: Resources = context.resources
                val dm: DisplayMetrics = resources.displayMetrics
                val config: Configuration = resources.configuration
                val appLanguage = AppThemePrefrences.getAppLanguage(context)
                if (!TextUtils.isEmpty(appLanguage)) {
                    val code: Array<String> =
                        appLanguage!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (code.size > 1) {
                        val locale: Locale =
                            Locale(code[0], code[1].uppercase(Locale.getDefault()))
                        config.locale = locale
                    } else {
                        val lc = appLanguage.lowercase(Locale.getDefault())
                        config.locale = Locale(lc)
                    }
                    // Applies the locale to this context's Resources object itself, which is why
                    // the same context can be returned.
                    resources.updateConfiguration(config, dm)
                }
            } catch (e: Exception) {
                Log.d("Error ", e.toString())
            }
            return context
        }

        /**
         * Request code that the write-settings screen's result comes back with.
         */
        private val RESULT_CODE_WRITE_SETTINGS_PERMISSION = 543

        /**
         * Shows a light dialog. Allow opens the system "modify system settings" page for this
         * package, with result code 543; Cancel shows a toast, and any failure while showing it is
         * swallowed.
         */
        @JvmStatic
        fun showOverlayAppPermissionDialog(activity: Activity) {
            MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .content(R.string.write_permisson_dialog_content)
                .positiveText(R.string.allow)
                .negativeText(R.string.cancel)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(
                        dialog: MaterialDialog,
                        which: DialogAction
                    ) {
                        val intent =
                            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        // The package: URI points the settings page at this app instead of the
                        // full list.
                        intent.data =
                            Uri.fromParts("package", activity.packageName, null)
                        activity.startActivityForResult(
                            intent,
                            RESULT_CODE_WRITE_SETTINGS_PERMISSION
                        )

                    }
                })
                .onNegative(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(
                        dialog: MaterialDialog,
                        which: DialogAction
                    ) {
                        try {
                            android.widget.Toast.makeText(
                                activity, activity.resources.getString(R.string.inconvenience), android.widget.Toast.LENGTH_SHORT
                            ).show()
                        } catch (ex: Throwable) {

                        }
                    }
                }).show()
        }

        /**
         * Shows a long snackbar. The "view" action is added only when showView is true, and
         * tapping the message text also calls clickListener. Colors are set only when activity is
         * non-null. The bottom margin is raised only for FrameLayout or CoordinatorLayout params;
         * other parents keep their layout.
         */
        @JvmStatic
        fun showSnackbar(
            activity: Activity?, rootView: View,
            message: String, showView: Boolean, clickListener: View.OnClickListener?
        ) {
            val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
            if (showView)
                snackbar.setAction(com.ixrovel.themelibrary.R.string.view, clickListener)


            if (activity != null) snackbar.setActionTextColor(
                activity.resources.getColor(
                    com.velvodor.fenster.R.color.material_green_400
                )
            )
            val snackbarView = snackbar.view
            // Relies on the Material snackbar_text view being a TextView; the cast throws
            // otherwise.
            val textView =
                snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            if (activity != null) {
                textView.setTextColor(activity.resources.getColor(R.color.material_gray_200))
            }
            textView.setOnClickListener(clickListener)
            if (snackbar.view.layoutParams is FrameLayout.LayoutParams) {
                val params = snackbar.view.layoutParams as FrameLayout.LayoutParams
                // The bottom margin comes from ThemeUtils and is passed the activity even when it
                // is null.
                params.setMargins(0, 0, 0, ThemeUtils.getBottomMargin(activity))
                snackbar.view.layoutParams = params
            } else if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                val params = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                params.setMargins(0, 0, 0, ThemeUtils.getBottomMargin(activity))
                snackbar.view.layoutParams = params
            }
            snackbar.show()
        }


        /**
         * Runs off the main thread, tied to the activity's lifecycle; the screen itself is set on the
         * main thread, as the analytics library asks. Events are logged only when
         * the game theme is enabled. A null receiver logs nothing, because the analytics instance
         * stays null.
         */
        fun logScreen(activity: FragmentActivity?, screenName: String?) = activity.trackScreen(screenName)

        /**
         * An extension on a nullable receiver, so callers can pass a missing activity. The work
         * runs inside a CoroutineThread bound to that activity, and onPostExecute does nothing.
         */
        fun FragmentActivity?.trackScreen(screenname:String?)
        {
            object : CoroutineThread() {
                override fun onPostExecute() {}

                override fun doInBackground() {
                    try {
                        if(ThemeUtils.isGameThemeEnabled())
                        {
                            // The bundle stays empty, so "select_content" is logged without
                            // parameters.
                            val bundle = Bundle()
                            var mFirebaseAnalytics: FirebaseAnalytics? = null
                            if(this@trackScreen!=null)
                            {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@trackScreen)
                            }
                            mFirebaseAnalytics?.logEvent("select_content",bundle)
                            if(this@trackScreen!=null)
                            this@trackScreen.runOnUiThread { mFirebaseAnalytics?.setCurrentScreen(this@trackScreen,screenname, null) }
                        }
                    }
                    catch (ex:Throwable)
                    {
                        // Any failure, including one from analytics, is logged here and does not
                        // reach the caller.
                        ex.logThrowable()
                    }
                }
            }.executeForActivityLifeCycle(this@trackScreen)
        }

    }
}
