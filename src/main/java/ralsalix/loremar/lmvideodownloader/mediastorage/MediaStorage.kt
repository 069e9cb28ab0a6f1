package ralsalix.loremar.lmvideodownloader.mediastorage

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import com.ixrovel.music.history.HistoryDetailScreen
import com.ixrovel.photosgallery.fragments.AdBlockEntry
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.databinding.ActivityMediaStorageBinding

/**
 * The storage cleaner screen: MediaStorageFragment's cards. The host counts the videos above the
 * size limit; the large photo and video lists open in the clean-master screen.
 */
class MediaStorage : BaseActivityParent(), MediaStorageFragment.MediaStorageFragmentListener {
    private lateinit var binding: ActivityMediaStorageBinding
    private var fragment: MediaStorageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.setActivityTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMediaStorageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBack.setOnClickListener { finish() }
        val storageFragment = MediaStorageFragment.newInstance(this)
        fragment = storageFragment
        supportFragmentManager.beginTransaction()
            .replace(binding.containerMediaStorage.id, storageFragment)
            .commit()
        countLargeVideos()
    }

    private fun countLargeVideos() {
        fragment?.setLoading(true)
        lifecycleScope.launch(Dispatchers.IO) {
            var size = 0L
            var count = 0
            val limit = RemotConfigUtils.cacheLimitBytes
            contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.SIZE),
                "${MediaStore.Video.Media.SIZE} > ?",
                arrayOf(limit.toString()),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    size += cursor.getLong(0)
                    count++
                }
            }
            withContext(Dispatchers.Main) {
                fragment?.setLoading(false)
                fragment?.updateLargeFiles(size, count)
            }
        }
    }

    override fun onVideosClick() {
        openCleanMaster(0)
    }

    override fun onPhotosClick() {
        openCleanMaster(1)
    }

    private fun openCleanMaster(position: Int) {
        startActivity(
            Intent(this, HistoryDetailScreen::class.java)
                .putExtra("CLEAN_MASTER", true)
                .putExtra(AdBlockEntry.EXTRA_SIZE, RemotConfigUtils.cacheTrimBytes)
                .putExtra(AdBlockEntry.EXTRA_POSITION, position)
        )
    }
}
