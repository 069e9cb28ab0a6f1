/*
 * Shows a summary of large videos and large photos with their combined size, plus entry points to
 * the video and photo lists, the duplicate filter and the WhatsApp cleaner, and an ad slot. Photo
 * figures come from a LiveData observer on an activity-scoped CleanMasterViewModel. Video figures
 * are pushed in by the host through updateLargeFiles, and setLoading or showLoadingState decide
 * whether the video spinner shows. Both paths rewrite the combined total from the four size and
 * count fields. The ad slot shows a native ad when a remote flag allows it, falls back to a cross
 * promo when offline or when loading fails, and is hidden otherwise.
 */
package ralsalix.loremar.lmvideodownloader.mediastorage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.asd_cleaner.cleaner.data.home.WhatsAppCleanerActivity
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.setUpNativeAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.photosgallery.photo.CleanMasterViewModel
import com.ixrovel.themelibrary.MemorySizeUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.makeVisible
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateHomeScreen
import ralsalix.loremar.lmvideodownloader.databinding.FragmentMediaStorageBinding

class MediaStorageFragment : Fragment() {
    companion object {
        /**
         * The listener is kept only in a field; the video and photo row clicks are forwarded to
         * it.
         */
        fun newInstance(listener: MediaStorageFragmentListener): MediaStorageFragment {
            val fragment = MediaStorageFragment()
            fragment.setListener(listener)
            return fragment
        }
    }

    /**
     * Set in onCreateView; every view access uses safe calls, so updates that arrive before
     * inflation change only the fields.
     */
    private var binding: FragmentMediaStorageBinding? = null
    private var listener: MediaStorageFragmentListener? = null
    /**
     * Sizes are bytes passed to MemorySizeUtils.formatSize; the headline total is video plus
     * photo, e.g. 300 MB and 200 MB format as 500 MB.
     */
    private var largePhotosSize = 0L
    private var largePhotosCount = 0
    private var largeVideosSize = 0L
    private var largeVideosCount = 0
    /**
     * While true and no video size is known, the video spinner replaces the video icon.
     */
    private var loading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMediaStorageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the texts from the current fields, so figures pushed through updateLargeFiles
        // before the view existed show up now.
        updateSizeTexts()

        val cleanMasterViewModel =
            ViewModelProvider(requireActivity()).get(CleanMasterViewModel::class.java)
        // The view model is scoped to the activity, so its photo results are shared with anything
        // else using the same activity.
        cleanMasterViewModel.loadPhotos(activity)
        // A new instance starts with largePhotosSize at 0, so the spinner shows until the observer
        // first fires.
        when {
            largePhotosSize <= 0L -> {
                binding?.progressPhotos?.makeVisible()
            }
            else -> {
                binding?.imgPhotos?.makeVisible()
            }
        }
        // If the host has not marked loading, the video icon shows at once.
        if (!loading) {
            binding?.progressVideos?.hide()
            binding?.imgVideos?.makeVisible()
        }

        // The observer is bound to the view's lifecycle, so it is removed when the view is
        // destroyed.
        cleanMasterViewModel.photos.observe(viewLifecycleOwner) {
            try {
                if (ThemeUtils.isActivityAlive(activity)) {
                    binding?.progressPhotos?.visibility = View.GONE
                    binding?.imgPhotos?.visibility = View.VISIBLE
                    // The total below is recomputed using the latest video size, so photo and
                    // video updates can arrive in either order.
                    largePhotosSize = cleanMasterViewModel.largePhotoSize
                    binding?.tvLargeFileSize?.text =
                        MemorySizeUtils.formatSize(largeVideosSize + largePhotosSize)
                    binding?.spacePhotos?.text =
                        MemorySizeUtils.formatSize(largePhotosSize)
                    largePhotosCount = cleanMasterViewModel.photoCount
                    // The photo count text uses cacheTrimBytes, while the video text uses
                    // cacheLimitBytes.
                    val cacheLimit = MemorySizeUtils.formatSize(RemotConfigUtils.cacheTrimBytes)
                    binding?.tvPhotoCount?.text =
                        binding?.root?.resources?.getQuantityString(
                            R.plurals.large_photos_count_over_size,
                            largePhotosCount,
                            largePhotosCount,
                            cacheLimit
                        )
                }
            } catch (e: Throwable) {
            }
        }

        binding?.rlCleanVideo?.setOnClickListener {
            listener?.onVideosClick()
        }

        binding?.rlPhotos?.setOnClickListener {
            listener?.onPhotosClick()
        }

        binding?.cardFilterDuplicate?.setOnClickListener {
            startActivity(Intent(context, FilterDuplicateHomeScreen::class.java))
        }

        binding?.whatsappCleaner?.setOnClickListener {
            try {
                if (activity != null) {
                    // A WhatsApp type of 2 shows a toast and does not open the cleaner.
                    if (ThemeUtils.getWhatsAppType(activity) == 2) {
                        Toast.makeText(
                            activity,
                            R.string.Whatsapp_is_not_install,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    startActivity(
                        Intent(activity, WhatsAppCleanerActivity::class.java)
                    )
                }
            } catch (e: Exception) {
            }

        }

        if (RemotConfigUtils.isNewAdsEnabledFromGson(activity)) {
            val safeActivity = activity
            // When offline, show a cross promo in place of the native ad.
            if (safeActivity != null && !ThemeUtils.isAdsDisabledForUser(safeActivity)
                && !CrossPromoManager.isOnline(safeActivity)
            ) {
                Log.d("CpAdsEngine", "Media storage: offline, showing Cross Promo.")
                showCrossPromo("offline")
                // Returning here skips native ad setup only; the click listeners above are already
                // attached.
                return
            }
            // If the ad fails to load, the callback falls back to the cross promo.
            setUpNativeAd(
                activity,
                binding?.nativeAdLayout,
                RemotConfigUtils.getSmallNativeAdId(activity),
                NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD,
                NativeAdColor.COLOR_PALETTE
            ) {
                Log.d("CpAdsEngine", "onAdFailed: media storage")
                showCrossPromo("load_failed")
            }
        } else {
            binding?.nativeAdLayout?.hide()
        }
    }

    fun setListener(listener: MediaStorageFragmentListener?) {
        this.listener = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Called by the host with video figures. The icon is shown first, then the spinner comes back
     * only while loading with no size. Example: loading with (0, 0) keeps the spinner, and
     * (1048576, 3) shows the icon and 1 MB.
     */
    fun updateLargeFiles(largeFileSize: Long, largeFilesCount: Int) {
        binding?.imgVideos?.makeVisible()
        binding?.progressVideos?.hide()
        largeVideosSize = largeFileSize
        largeVideosCount = largeFilesCount
        if (loading && largeFileSize <= 0L) {
            binding?.progressVideos?.makeVisible()
            binding?.imgVideos?.hide()
        }
        updateSizeTexts()
    }

    /**
     * Writes the combined total and the video texts only; the photo texts are set in the observer.
     */
    private fun updateSizeTexts() {
        binding?.tvLargeFileSize?.text = MemorySizeUtils.formatSize(largeVideosSize + largePhotosSize)
        binding?.spaceVideos?.text = MemorySizeUtils.formatSize(largeVideosSize)
        val cacheLimit = MemorySizeUtils.formatSize(RemotConfigUtils.cacheLimitBytes)
        binding?.tvVideoCount?.text =
            binding?.root?.resources?.getQuantityString(
                R.plurals.large_videos_count_over_size,
                largeVideosCount,
                largeVideosCount,
                cacheLimit
            )
    }

    /**
     * Posts to the UI thread because it can be reached from the ad failure callback. It bails out
     * if the fragment is detached, its view is gone, the activity is dead or ads are off. The
     * reason "offline" selects the placement "media_storage_offline", and any other reason selects
     * "media_storage_failed".
     */
    private fun showCrossPromo(reason: String) {
        val safeActivity = activity ?: return
        safeActivity.runOnUiThread {
            try {
                if (!isAdded || view == null) return@runOnUiThread
                if (!ThemeUtils.isActivityAlive(safeActivity)) return@runOnUiThread
                if (ThemeUtils.isAdsDisabledForUser(safeActivity)) return@runOnUiThread
                binding?.nativeAdLayout?.apply {
                    visibility = View.VISIBLE
                    CrossPromoManager.showMediumPromo(
                        this,
                        if (reason == "offline") "media_storage_offline" else "media_storage_failed",
                        reason
                    )
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Shows the spinner only when no video size is known yet, so a figure already on screen stays
     * visible.
     */
    fun showLoadingState() {
        loading = true
        if (largeVideosSize <= 0L) {
            binding?.progressVideos?.makeVisible()
            binding?.imgVideos?.hide()
        }
    }

    /**
     * Implemented by the host to handle the video and photo row clicks.
     */
    interface MediaStorageFragmentListener {
        fun onVideosClick()
        fun onPhotosClick()
    }
}
