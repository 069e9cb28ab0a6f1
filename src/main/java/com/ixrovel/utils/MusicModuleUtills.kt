/*
 * Shared helpers for the music screens. They build a CursorLoader over external audio tracks, with
 * the query narrowed by the album and artist ids held in the companion object. They also provide
 * null-or-empty string checks and styling for a SearchView's text field. Because albumId and
 * artistId are global mutable fields, any caller that sets them changes every later track query
 * until they are reset to null.
 */
package com.ixrovel.utils

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import androidx.loader.content.CursorLoader

class MusicModuleUtills {

    companion object {

        /**
         * When non-null, this value is inserted into the selection as album_id=<value> and also
         * switches ordering to track number.
         */
        @JvmField
        var albumId: String? = null

        /**
         * When non-null, this value adds artist_id=<value> to the selection built by
         * createTrackCursorLoader.
         */
        @JvmField
        var artistId: String? = null

        const    private val TYPE_ALBUM = 15
        private val TYPE_ARTIST = 16
        private val TYPE_FOLDER = 17
        const private val TYPE_PLAYLIST = 18
        private val NO_ID: Long = -1
        private val NOT_FOUND_ID: Long = -2
        const private val ERROR_ID: Long = -3
        private val NO_POSITION = -1
        private val NO_INDEX = -1

        private var DEFAULT_PROJECTION = arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME)

        /**
         * True on API 26 and above.
         */
        val isOreoOrLater: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        /**
         * True on API 23 and above.
         */
        val isSupported: Boolean
            get() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M}

        /**
         * Builds the selection from several parts: a non-empty title, the optional album and
         * artist ids, and is_music=1. For example, with albumId "7" and artistId null the
         * selection is "title != '' AND album_id=7 AND is_music=1", ordered by track and then
         * title key.
         */
        fun createTrackCursorLoader(activity: Activity, filter: String?): CursorLoader {
            var orderBy = MediaStore.Audio.AudioColumns.TITLE_KEY
            val whereBuilder = StringBuilder()
            whereBuilder.append(MediaStore.Audio.Media.TITLE + " != ''")

            if (albumId != null) {
                whereBuilder.append(" AND " + MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + albumId)
                orderBy = MediaStore.Audio.AudioColumns.TRACK + ", " + MediaStore.Audio.AudioColumns.TITLE_KEY
            }

            if (artistId != null) {
                whereBuilder.append(" AND " + MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + artistId)
            }

         whereBuilder.append(" AND is_music=1")

            val baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            // A non-empty filter is URI-encoded and passed as a "filter" query parameter on the
            // media URI. Otherwise the base URI is used unchanged.
            val uri = if (!TextUtils.isEmpty(filter)) baseUri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build() else baseUri

            return CursorLoader(activity, uri, ConstantStrings.trackColumns, whereBuilder.toString(), null, orderBy)
        }


        @JvmStatic
        fun isEmptyString(str: String?): Boolean = isNullOrEmpty(str)

        @JvmStatic
        fun isNullOrEmptyText(str: String?): Boolean = isNullOrEmpty(str)

        /**
         * The literal text "null" also counts as empty, in any case, so "NULL" returns true.
         */
        @JvmStatic
        fun isNullOrEmpty(str: String?): Boolean {
            return str == null || str.isEmpty() || str.equals("null",true)
        }


        /**
         * Finds the text field through appcompat's search_src_text id. It does nothing if the
         * SearchView or the field is missing, and it keeps the existing hint when hinttext is
         * null.
         */
        fun setSearchHint(searchView: SearchView?, hinttext: String?) {
            if (searchView != null) {

                val searchTextView: TextView? = searchView.findViewById<EditText?>(R.id.search_src_text)
                if (searchTextView != null) {
                    searchTextView.setHintTextColor(ConstantStrings.grayColor)
                    searchTextView.setTextColor(ConstantStrings.darkGrayColor)

                    if (hinttext != null) {
                        searchTextView.hint = hinttext
                    }
                }
            }
        }

    }

}
