/*
 * Turns local video files and media store songs into a cast queue. startServer finds the phone's
 * address, stores it in serverIp and starts WebService. videoItem and the audio loop then build
 * each item's URL from that address through serverUrl, so startServer must run first. loadQueue
 * hands the items to CastQueueHolder and the session's remote media client, then opens
 * ExpandedControlsActivity. The remaining functions are helpers for addresses, sizes, dp and Play
 * services.
 */
package com.velvodor.fenster

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.MediaStore
import android.text.format.Formatter
import android.util.TypedValue
import android.widget.Toast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.velvodor.fenster.cromecast.CastQueueHolder
import com.velvodor.fenster.cromecast.ExpandedControlsActivity
import com.velvodor.fenster.cromecast.WebService
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import org.json.JSONObject
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Sends the phone's videos and songs to a cast device: the files are served from the phone by the
 * local web server on port 8080, the cast queue points at them and the expanded controller opens.
 */
class ChromeCastUtils {

    /**
     * INSTANCE, instance and a all refer to the companion itself. They are exposed as static
     * fields, so Java can call ChromeCastUtils.INSTANCE.castAudioFromCursor and the like.
     */
    companion object {
        @JvmField
        val INSTANCE = this

        @JvmField
        val instance = this

        @JvmField
        val a = this

        private const val SERVER_PORT = 8080

        /**
         * Shared by every cast path. startServer and the setters write it, and serverUrl and the
         * getters read it; the getters and setters are alias pairs for this one field.
         */
        private var serverIp: String? = null

        fun getServerIp(): String? = serverIp

        fun setServerIp(ip: String?) {
            serverIp = ip
        }

        fun getIpAddress(): String? = serverIp

        fun setIpAddress(ip: String) {
            serverIp = ip
        }

        /**
         * Several names map to one string: getPathKey, getImageKey and getThumbnailKey all give
         * KEY_PATH, and getAlbumArtKey gives KEY_THUMBNAIL_PATH. A value written under one alias
         * is read back under any of them.
         */
        fun getKeyPath() = "KEY_PATH"
        fun getPathKey() = getKeyPath()
        fun getImageKey() = getKeyPath()
        fun getThumbnailKey() = getKeyPath()
        fun getKeyThumbnailPath() = "KEY_THUMBNAIL_PATH"
        fun getAlbumArtKey() = getKeyThumbnailPath()
        fun getKeySize() = "KEY_SIZE"
        fun getSizeKey() = getKeySize()
        fun getKeyCreatedTime() = "KEY_CREATED_TIME"
        fun getDateKey() = getKeyCreatedTime()
        fun getKeyNewTag() = "KEY_NEW_TAG"
        fun getTitleKey() = "KEY_TITLE"
        fun getSubtitleKey() = "KEY_SUBTITLE"
        fun getDescriptionKey() = "KEY_DESCRIPTION"
        fun getDetailKey() = "KEY_DETAIL"

        /**
         * The IPv4 address of the phone on its Wi-Fi network, or on any non-loopback interface
         * (such as its own hotspot); null when it has none.
         */
        fun getLocalIpAddress(context: Context): String? = getWifiIpAddress(context) ?: interfaceAddress()

        fun getWifiIpAddress(context: Context): String? {
            return try {
                val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                val ip = wifi?.connectionInfo?.ipAddress ?: 0
                // WifiManager reports 0 when the phone is not on Wi-Fi, so the interfaces are
                // searched instead. Otherwise formatIpAddress reads the int low byte first, so
                // 0x0500A8C0 becomes 192.168.0.5.
                if (ip == 0) interfaceAddress() else Formatter.formatIpAddress(ip)
            } catch (e: Exception) {
                interfaceAddress()
            }
        }

        /**
         * Returns the first non-loopback IPv4 address in the order the system lists interfaces, so
         * with several networks up, this code does not choose which one is used. Any exception
         * while enumerating gives null.
         */
        private fun interfaceAddress(): String? {
            try {
                for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                    for (address in networkInterface.inetAddresses) {
                        if (!address.isLoopbackAddress && address is Inet4Address) {
                            return address.hostAddress
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * Scales by the screen density, so 16 dp on a density 2.0 screen gives 32 px.
         */
        fun dpToPx(dp: Float, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

        fun formatFileSize(size: Long): String {
            if (size <= 0) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var value = size.toDouble()
            var unit = 0
            // Divides by 1024 until the value is under 1024 or the unit reaches TB. So 1536 gives
            // 1.5 KB, 1023 stays 1023.0 B, and sizes past 1024 TB stay in TB.
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            // Uses the default locale, so some locales print a comma as the decimal mark.
            return String.format("%.1f %s", value, units[unit])
        }

        fun checkGooglePlayServices(activity: Activity) {
            val availability = GoogleApiAvailability.getInstance()
            val result = availability.isGooglePlayServicesAvailable(activity)
            // Only errors the user can resolve get a dialog; other failures return with nothing
            // shown.
            if (result != ConnectionResult.SUCCESS && availability.isUserResolvableError(result)) {
                availability.getErrorDialog(activity, result, 0)?.show()
            }
        }

        fun showCastNotAvailable(activity: Activity) {
            Toast.makeText(activity, R.string.cast_not_available, Toast.LENGTH_SHORT).show()
        }

        private fun serverUrl(path: String): String {
            val root = Environment.getExternalStorageDirectory().absolutePath
            return "http://$serverIp:$SERVER_PORT" + Uri.encode(path.removePrefix(root), "/")
        }

        /**
         * Starts the local web server at the phone's address. False (with a toast) when the phone
         * has no network address.
         */
        private fun startServer(activity: Activity): Boolean {
            val ip = getLocalIpAddress(activity)
            if (ip == null) {
                Toast.makeText(activity, com.ixrovel.themelibrary.R.string.connect_to_wifi_or_hotspot, Toast.LENGTH_SHORT).show()
                return false
            }
            serverIp = ip
            // Called on every cast; when WebService is already running, this reaches its
            // onStartCommand again rather than creating a second instance.
            activity.startService(Intent(activity, WebService::class.java))
            return true
        }

        private fun loadQueue(activity: Activity, session: CastSession?, items: Array<MediaQueueItem>, start: Int) {
            // Returns silently when there is no session, no remote client or no items.
            val client = session?.remoteMediaClient ?: return
            if (items.isEmpty()) return
            // The items are stored in CastQueueHolder first, and the controls activity is opened
            // without waiting for queueLoad to finish.
            CastQueueHolder.setMediaQueueItems(items)
            // Clamps the start into the queue, so 7 with 5 items becomes 4 and -1 becomes 0;
            // repeat is off.
            client.queueLoad(items, start.coerceIn(0, items.size - 1), MediaStatus.REPEAT_MODE_REPEAT_OFF, JSONObject())
            activity.startActivity(Intent(activity, ExpandedControlsActivity::class.java))
        }

        private fun videoItem(video: VideoFileInfo): MediaQueueItem? {
            // A video with no path yields no item, which shifts later positions; the caller must
            // adjust for this.
            val path = video.file_path ?: return null
            val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            metadata.putString(MediaMetadata.KEY_TITLE, video.file_name ?: "")
            // The title goes under both the cast title key and the custom KEY_TITLE. The subtitle,
            // description and detail keys repeat the duration, size and date strings.
            metadata.putString(getTitleKey(), video.file_name ?: "")
            metadata.putString(getSubtitleKey(), video.getFile_duration())
            metadata.putString(getDescriptionKey(), video.getStringSizeLengthFile())
            metadata.putString(getDetailKey(), video.getCreatedDateFormat())
            metadata.putString(getKeyPath(), path)
            metadata.putString(getKeySize(), video.getStringSizeLengthFile())
            metadata.putString(getKeyCreatedTime(), video.getCreatedDateFormat())
            metadata.putString(getKeyNewTag(), video.newTag ?: "")
            val url = serverUrl(path)
            metadata.addImage(WebImage(Uri.parse(url)))
            val info = MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/*")
                .setMetadata(metadata)
                .build()
            // Autoplay moves on to the next item, and preloading starts 20 seconds before the
            // current one ends.
            return MediaQueueItem.Builder(info).setAutoplay(true).setPreloadTime(20.0).build()
        }

        /**
         * Casts the list held by ExoPlayerDataHolder, starting at position.
         */
        fun castVideoWhenChromeCastConnected(position: Int, activity: Activity, session: CastSession?) {
            val videos = ExoPlayerDataHolder.getVideoList() ?: return
            val items = videoQueue(activity, videos) ?: return
            // The items drop null entries and entries without a path, so the start moves down by
            // the number of those before position. For example, [A, null, B without path, C] with
            // position 3 drops two entries and starts at 1, which is C.
            val start = position - videos.take(position.coerceAtLeast(0)).count { it?.file_path == null }
            loadQueue(activity, session, items, start)
        }

        /** The cast queue of videos, served by the local web server; null when it can't start. */
        fun videoQueue(activity: Activity, videos: List<VideoFileInfo?>): Array<MediaQueueItem>? {
            // The server starts before any item is built, because serverUrl needs serverIp. A list
            // where every entry is skipped still returns an empty array.
            if (videos.isEmpty() || !startServer(activity)) return null
            return videos.mapNotNull { it?.let { video -> videoItem(video) } }.toTypedArray()
        }

        /**
         * Casts the songs of a media store audio cursor, starting at position. Without a cursor,
         * the one held by CastQueueHolder is used.
         */
        fun castAudioFromCursor(position: Int, activity: Activity, session: CastSession?, cursor: Cursor?) {
            // The passed cursor takes priority, and the held one is used only when it is null.
            // Once it is known to have rows and the server is up, it is stored back as the held
            // cursor.
            val songs = cursor ?: CastQueueHolder.getCursor() ?: return
            if (songs.count <= 0 || !startServer(activity)) return
            CastQueueHolder.setCursor(songs)
            val items = ArrayList<MediaQueueItem>()
            val dataIndex = songs.getColumnIndex(MediaStore.Audio.Media.DATA)
            // No queue is loaded without a DATA column, though the server has already been
            // started.
            if (dataIndex < 0) return
            val titleIndex = songs.getColumnIndex(MediaStore.Audio.Media.TITLE)
            val artistIndex = songs.getColumnIndex(MediaStore.Audio.Media.ARTIST)
            val albumIdIndex = songs.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
            val sizeIndex = songs.getColumnIndex(MediaStore.Audio.Media.SIZE)
            if (songs.moveToFirst()) {
                do {
                    // A null path skips the row; continue in a do-while goes on to moveToNext, so
                    // the loop carries on.
                    val path = songs.getString(dataIndex) ?: continue
                    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
                    // Without a TITLE column the file name stands in, so /Music/song.mp3 gives
                    // song.mp3. A null value in the column becomes an empty string.
                    val title = if (titleIndex >= 0) songs.getString(titleIndex) else path.substringAfterLast('/')
                    metadata.putString(MediaMetadata.KEY_TITLE, title ?: "")
                    metadata.putString(getTitleKey(), title ?: "")
                    if (artistIndex >= 0) {
                        metadata.putString(MediaMetadata.KEY_ARTIST, songs.getString(artistIndex) ?: "")
                        metadata.putString(getSubtitleKey(), songs.getString(artistIndex) ?: "")
                    }
                    if (sizeIndex >= 0) metadata.putString(getKeySize(), formatFileSize(songs.getLong(sizeIndex)))
                    metadata.putString(getKeyPath(), path)
                    if (albumIdIndex >= 0) {
                        val art = Uri.parse("content://media/external/audio/albumart/" + songs.getLong(albumIdIndex)).toString()
                        metadata.putString(getAlbumArtKey(), art)
                    }
                    val url = serverUrl(path)
                    val info = MediaInfo.Builder(url)
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType("audio/*")
                        .setMetadata(metadata)
                        .build()
                    items.add(MediaQueueItem.Builder(info).setAutoplay(true).setPreloadTime(20.0).build())
                } while (songs.moveToNext())
            }
            // position is passed as given and indexes the built items, so each row skipped above
            // shifts later songs down by one. The cursor is left past its last row.
            loadQueue(activity, session, items.toTypedArray(), position)
        }

        /**
         * Both e and f forward their arguments unchanged to castAudioFromCursor.
         */
        fun e(position: Int, activity: Activity, session: CastSession?, cursor: Cursor?) =
            castAudioFromCursor(position, activity, session, cursor)

        fun f(position: Int, activity: Activity, session: CastSession?, cursor: Cursor?) =
            castAudioFromCursor(position, activity, session, cursor)
    }
}
