package com.example.asd_cleaner.cleaner.data.send_receive

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.example.asd_cleaner.cleaner.data.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendReceiveFragment : Fragment() {

    /**
     * Asks to delete every image (mediaType 0) or video (1); any other mediaType does nothing.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteAllWithMediaStoreForPhoto(
        mediaType: Int,
        listImage: ArrayList<MediaItem.Image>?,
        listVideo: ArrayList<MediaItem.Video>?
    ) {
        // Danh sách URI được tính một lần và dùng lại trên luồng chính
        var fileUris: List<Uri>? = null
        try {
            fileUris = when (mediaType) {
                // A null or empty list returns from the whole function, so no dialog opens.
                0 -> listImage?.takeIf { it.isNotEmpty() }?.map { it.uri } ?: return
                1 -> listVideo?.takeIf { it.isNotEmpty() }?.map { it.uri } ?: return
                else -> null
            }
            Log.d("wpdata", "deleteAllWithMediaStoreForPhoto:all $fileUris")
        } catch (e: Exception) {
            Log.e("wpdata", "Error: ${e.message}")
        }
        // Xóa an toàn
        withContext(Dispatchers.Main) {
            try {
                val uris = fileUris?.takeIf { it.isNotEmpty() } ?: return@withContext

                // Xóa an toàn với Android R+
                val activity = activity ?: return@withContext
                // createDeleteRequest needs API 30; the system asks the user, and nothing is
                // deleted here.
                val deleteRequest = MediaStore.createDeleteRequest(
                    requireActivity().contentResolver, uris
                )
                // The result goes to the activity's onActivityResult with request code 103, not to
                // this fragment.
                activity.startIntentSenderForResult(
                    deleteRequest.intentSender,
                    103,
                    null,
                    0,
                    0,
                    0
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same as above, but only items whose isSelected is true; null counts as unselected.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteAllWithMediaStoreForPhotos(
        mediaType: Int,
        listImage: ArrayList<MediaItem.Image>?,
        listVideo: ArrayList<MediaItem.Video>?
    ) {

        // Danh sách URI được tính một lần và dùng lại trên luồng chính
        var fileUris: List<Uri>? = null
        try {
            fileUris = when (mediaType) {
                // If nothing is selected the list is empty, so the main-thread block returns
                // early.
                0 -> ArrayList(listImage?.takeIf { it.isNotEmpty() }
                    ?.filter { it.isSelected == true }?.map { it.uri } ?: return)

                1 -> ArrayList(listVideo?.takeIf { it.isNotEmpty() }
                    ?.filter { it.isSelected == true }?.map { it.uri } ?: return)

                else -> null
            }
            Log.d("wpdata", "deleteAllWithMediaStoreForPhoto:all $fileUris")
        } catch (e: Exception) {
            Log.e("wpdata", "Error: ${e.message}")
        }

        // Xóa an toàn
        withContext(Dispatchers.Main) {
            try {
                val uris = fileUris?.takeIf { it.isNotEmpty() } ?: return@withContext

                // Xóa an toàn với Android R+
                val activity = activity ?: return@withContext
                val deleteRequest = MediaStore.createDeleteRequest(
                    requireActivity().contentResolver, uris
                )
                activity.startIntentSenderForResult(
                    deleteRequest.intentSender,
                    103,
                    null,
                    0,
                    0,
                    0
                )
            } catch (e: Exception) {
            }
        }
    }


}
