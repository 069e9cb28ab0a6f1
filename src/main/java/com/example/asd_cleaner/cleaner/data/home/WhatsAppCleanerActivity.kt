package com.example.asd_cleaner.cleaner.data.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.data.send_receive.SendReceiveFragment
import com.example.asd_cleaner.cleaner.data.send_receive.SendReceiverViewPagerFragment
import com.example.asd_cleaner.cleaner.detectWhatsAppVariant
import com.example.asd_cleaner.cleaner.getFirstRequestCode
import com.example.asd_cleaner.cleaner.getSecondRequestCode
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.recommend.RecKind
import com.example.asd_cleaner.cleaner.recommend.RecommendationsFragment
import com.example.asd_cleaner.cleaner.recommend.SmartRecommendations
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaViewModelFactory
import com.example.asd_cleaner.cleaner.utils.PreferencesManager
import com.example.asd_cleaner.databinding.ActivityWhatsAppCleanerBinding
import com.example.asd_cleaner.whatsapphub.music.WhatsAppMusicPlayer
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WhatsAppSafPermission
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * WhatsApp cleaner: the home summary (CleanerHomeFragment), and over it the received/sent pages of
 * a media type, the large videos, the old voice notes and the recommendations.
 */
class WhatsAppCleanerActivity : BaseActivityParent(), RecommendationsFragment.Host {

    private lateinit var binding: ActivityWhatsAppCleanerBinding
    private lateinit var viewModel: WhatsAppMediaViewModel
    var viewPagerFragment: SendReceiverViewPagerFragment? = null
    var sentFragment: SendReceiveFragment? = null
    var interstitialAd: InterstitialAd? = null
    private var adShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is CleanerHomeFragment) wireHome(fragment)
        }
        super.onCreate(savedInstanceState)
        binding = ActivityWhatsAppCleanerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, WhatsAppMediaViewModelFactory(WhatsAppMediaRepository(this)))[WhatsAppMediaViewModel::class.java]

        binding.backIcon.setOnClickListener { onBackPressed() }
        binding.cancelButton.visibility = View.GONE
        binding.playerView.visibility = View.GONE
        binding.cancelButton.setOnClickListener { cancelSelection() }
        supportFragmentManager.setFragmentResultListener("cancel_action", this) { _, result -> showCancel(result.getBoolean("result")) }
        supportFragmentManager.setFragmentResultListener("long_press", this) { _, result -> showCancel(result.getBoolean("result")) }
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                viewPagerFragment = null
                sentFragment = null
                showCancel(false)
                (supportFragmentManager.findFragmentById(R.id.fragment_content) as? CleanerHomeFragment)?.refreshViewModelMode()
            }
        }
        if (savedInstanceState == null) routeToStartScreen()
        if (!ThemeUtils.isAdsDisabledForUser(this)) {
            loadAndShowAd(Ref.ObjectRef<String>().apply { element = RemotConfigUtils.getWhatsappInterstitialAdId(this@WhatsAppCleanerActivity) }, this)
        }
    }

    /** The granted folder tree is only needed when media is read through it (variant mode). */
    private fun routeToStartScreen() {
        val variant = detectWhatsAppVariant(this)
        val granted = when (variant) {
            1 -> viewModel.hasNormalWhatsApp()
            2 -> viewModel.hasBusinessWhatsApp()
            else -> true
        }
        if (ThemeUtils.isVariantModeEnabled() && ThemeUtils.isAndroid11OrHigher() && !granted) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, FolderPermissionFragment.newInstance(variant == 1))
                .commit()
        } else {
            showHome()
        }
    }

    private fun showHome() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_content, CleanerHomeFragment.newInstance())
            .commit()
    }

    private fun wireHome(home: CleanerHomeFragment) {
        home.onSectionClickListener = { section -> openSection(section) }
        home.onSelectionChangedListener = { voice, voiceNotes, videoSection ->
            if (voice) {
                loadOldVoiceFragments(this, voiceNotes, PreferencesManager.getInt(this, "filter_audio", 1))
            } else {
                lifecycleScope.launch(Dispatchers.Default) { loadLargeVideosSection(videoSection, this@WhatsAppCleanerActivity) }
            }
        }
        home.onRecommendationClickListener = { kind -> onKindSelected(kind) }
        home.onHeaderClickListener = { addFragment(R.id.fragment_content, RecommendationsFragment.newInstance()) }
    }

    fun addFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Received and sent pages of one media type. */
    private fun openSection(section: MediaSection) {
        val pager = SendReceiverViewPagerFragment.newInstanceWithCallback(::initilizePlayer)
        when (section) {
            is MediaSection.PhotoSection -> pager.setFirstLists(section.folders.folderList("Main"), section.folders.folderList("Sent"))
            is MediaSection.VideoSection -> pager.setSecondLists(section.folders.folderList("Main"), section.folders.folderList("Sent"))
            is MediaSection.AudioSection -> pager.setThirdLists(section.folders.folderList("Main"), section.folders.folderList("Sent"))
            is MediaSection.DocumentSection -> pager.setFourthLists(section.folders.folderList("Main"), section.folders.folderList("Sent"))
            is MediaSection.GifSection -> pager.setFifthLists(section.folders.folderList("Main"), section.folders.folderList("Sent"))
            is MediaSection.StickerSection -> pager.setSixthLists(section.folders.folderList("Main"), section.folders.folderList("Sent"))
        }
        pager.setTabType(section.tabType())
        viewPagerFragment = pager
        addFragment(R.id.fragment_content, pager)
    }

    private fun Map<String, List<MediaItem>>?.folderList(key: String): ArrayList<*>? = this?.get(key)?.let { it as? ArrayList<*> ?: ArrayList(it) }

    private fun MediaSection.tabType(): Int = when (this) {
        is MediaSection.PhotoSection -> 0
        is MediaSection.VideoSection -> 1
        is MediaSection.AudioSection -> 2
        is MediaSection.DocumentSection -> 3
        is MediaSection.GifSection -> 4
        is MediaSection.StickerSection -> 5
    }

    override fun onKindSelected(kind: RecKind) {
        val sections = viewModel.sections.value.orEmpty()
        when (kind) {
            RecKind.LARGE_VIDEOS -> {
                val videos = ArrayList(sections.filterIsInstance<MediaSection.VideoSection>().firstOrNull()?.folders?.values?.flatten().orEmpty())
                lifecycleScope.launch(Dispatchers.Default) { loadLargeVideos(this@WhatsAppCleanerActivity, videos) }
            }
            RecKind.OLD_VOICE_NOTES -> loadOldVoiceFragments(
                this,
                SmartRecommendations.opusAudio(sections.filterIsInstance<MediaSection.AudioSection>().firstOrNull()),
                PreferencesManager.getInt(this, "filter_audio", 1)
            )
            RecKind.LARGE_PHOTOS, RecKind.OLD_SENT_MEDIA -> sections.filterIsInstance<MediaSection.PhotoSection>().firstOrNull()?.let { openSection(it) }
            RecKind.LARGE_DOCUMENTS -> sections.filterIsInstance<MediaSection.DocumentSection>().firstOrNull()?.let { openSection(it) }
            RecKind.GIFS_STICKERS -> sections.filterIsInstance<MediaSection.GifSection>().firstOrNull()?.let { openSection(it) }
        }
    }

    /** Plays the tapped WhatsApp audio, with the rest of the list as its queue. */
    fun initilizePlayer(list: ArrayList<*>, position: Int) {
        val tracks = list.filterIsInstance<MediaItem.Audio>()
        if (position in tracks.indices) WhatsAppMusicPlayer.play(this, tracks, position)
    }

    fun setAdShown(shown: Boolean) {
        adShown = shown
    }

    private fun showCancel(show: Boolean) {
        binding.cancelButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun cancelSelection() {
        viewPagerFragment?.let { pager ->
            pager.clearSelectionMode()
            (pager.getPagerAdapter()?.getFragment(0) as? SendReceiveFragment)?.clearSelection()
            (pager.getPagerAdapter()?.getFragment(1) as? SendReceiveFragment)?.clearSelection()
        }
        sentFragment?.clearSelection()
        (supportFragmentManager.findFragmentById(R.id.fragment_content) as? SendReceiveFragment)?.clearSelection()
        showCancel(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.cancelButton.visibility == View.VISIBLE) {
            cancelSelection()
            return
        }
        if (supportFragmentManager.backStackEntryCount == 0 && !adShown) {
            interstitialAd?.let {
                adShown = true
                it.show(this)
            }
        }
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val treeUri = data?.data
        if ((requestCode == getFirstRequestCode() || requestCode == getSecondRequestCode()) && resultCode == RESULT_OK && treeUri != null) {
            val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            contentResolver?.takePersistableUriPermission(treeUri, flags)
            if (requestCode == getFirstRequestCode()) viewModel.deleteMediaFile(treeUri) else viewModel.removeMediaFile(treeUri)
            WhatsAppSafPermission.ensureStatusUri(this)
            showHome()
        }
        if (requestCode == 103) {
            viewPagerFragment?.onActivityResult(requestCode, resultCode, data)
            sentFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
