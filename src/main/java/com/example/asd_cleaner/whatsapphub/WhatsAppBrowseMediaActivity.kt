/*
 * Shows WhatsApp media in six swipeable tabs and runs a selection mode through a shared view
 * model. onCreate inflates the layout, builds the view model, wires the pager and tab titles, and
 * registers listeners before asking the view model to load media. Selection state, per-tab
 * selected counts and recommended counts live in the view model. A change to any of them, or a
 * page switch, calls updateUi, which recomputes the select label, back icon and title. Back
 * presses and tab switches leave selection mode before doing anything else.
 */
package com.example.asd_cleaner.whatsapphub

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.asd_cleaner.cleaner.detectWhatsAppVariant
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaViewModelFactory
import com.example.asd_cleaner.databinding.ActivityWhatsappBrowseMediaBinding
import com.example.asd_cleaner.whatsapphub.music.WhatsAppNowPlayingStrip
import com.google.android.material.tabs.TabLayoutMediator
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

class WhatsAppBrowseMediaActivity : BaseActivityParent() {

    private lateinit var binding: ActivityWhatsappBrowseMediaBinding
    private lateinit var viewModel: WhatsAppMediaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityWhatsappBrowseMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAds()
        setupViewModel()
        setupViewPager()
        setupListeners()
        WhatsAppNowPlayingStrip.create(this, binding.nowPlayingBinding.root)
        // Loading starts last, after setupViewModel has assigned the lateinit viewModel and
        // setupListeners has registered the observers that redraw the UI when counts arrive.
        updateScrollEnabled()
    }

    // ======================= SETUP METHODS =======================

    private fun setupViewModel() {
        val repository = WhatsAppMediaRepository(this)
        val factory = WhatsAppMediaViewModelFactory(repository)
        // The view model is scoped to this activity, so it survives configuration changes; the
        // factory is how the repository gets passed in.
        viewModel = ViewModelProvider(this, factory)[WhatsAppMediaViewModel::class.java]
    }

    private fun setupViewPager() {
        // 6 tabs: Images, Videos, Audios, Documents, GIFs, Stickers
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // This count must stay equal to the six entries in tabTitles, because the mediator
            // below indexes that array by page position.
            override fun getItemCount(): Int = 6
            override fun createFragment(position: Int): androidx.fragment.app.Fragment =
                MediaTabFragment.newInstance(position)
        }

        val tabTitles = arrayOf(
            getString(R.string.photos),
            getString(R.string.videoss),
            getString(R.string.audios),
            getString(R.string.document),
            getString(R.string.gif_cap),
            getString(R.string.stickers)
        )

        // The adapter must be set before attach; each tab's text is tabTitles[position], so a
        // seventh page would index past the array.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    private fun setupListeners() {
        binding.backIcon.setOnClickListener {
            // In selection mode, the back icon only cancels selection; it leaves the screen only
            // when selection is off.
            if (viewModel.selectionEnabled.value == true) {
                viewModel.setSelectionEnabled(false)
            } else {
                onBackPressed()
            }
        }

        // Select / Select All
        binding.selectText.setOnClickListener {
            // The first tap enters selection mode, and a second tap asks the view model to select
            // all items of the tab at the current pager index.
            if (viewModel.selectionEnabled.value == true) {
                // Already in selection mode → Select All for current tab
                viewModel.requestSelectAll(binding.viewPager.currentItem)
            } else {
                viewModel.setSelectionEnabled(true)
            }
        }

        // Observe selection enabled changes
        viewModel.selectionEnabled.observe(this) {
            updateUi()
        }

        viewModel.selectedCounts.observe(this) {
            updateUi()
        }

        viewModel.otherCounts.observe(this) {
            updateUi()
        }

        // Reset selection when tab changes + update recommended counts
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Selection is dropped on every tab change so it never carries from one tab to
            // another; updateUi still runs because the new tab has its own counts.
            override fun onPageSelected(position: Int) {
                if (viewModel.selectionEnabled.value == true) {
                    viewModel.setSelectionEnabled(false)
                }
                updateUi()
            }
        })

        // Draws the initial state directly rather than waiting for an observer to fire.
        updateUi()
    }

    /**
     * Rebuilds the toolbar from the selection flag and the current tab's selected and recommended
     * counts; it is safe to call repeatedly because it only sets views.
     */
    private fun updateUi() {
        val isSelectionMode = viewModel.selectionEnabled.value == true
        val currentTab = binding.viewPager.currentItem
        val currentCount = viewModel.getSelectedCount(currentTab)
        val recommended = viewModel.getRecommendedCount(currentTab)

        binding.apply {
            // "Select" / "Select All" / "Deselect All" text
            val hasRecommended = recommended > 0
            // A tab with zero recommended items hides the select control entirely.
            selectText.visibility = if (hasRecommended) View.VISIBLE else View.GONE

            selectText.setText(
                when {
                    !isSelectionMode -> R.string.wp_select
                    // With 5 recommended and 5 selected, the label becomes Deselect All; with 3
                    // selected, it stays Select All.
                    recommended > 0 && currentCount == recommended -> R.string.wp_deselect_all
                    else -> R.string.wp_select_all
                }
            )

            // Back icon: junk_back_icon → cross_back_icon when selection active
            val resolvedValue = TypedValue()
            // The icon comes from a theme attribute rather than a fixed drawable, so it follows
            // whichever theme applyTheme set.
            theme.resolveAttribute(
                if (isSelectionMode) R.attr.cross_back_icon else R.attr.junk_back_icon,
                resolvedValue,
                true
            )
            backIcon.setImageResource(resolvedValue.resourceId)

            // Toolbar title
            toolbarTitle.text = if (isSelectionMode) {
                // For example, a count of 3 is formatted into the selected-count string.
                getString(R.string.wp_selected_count, currentCount)
            } else {
                getString(R.string.wp_browse_media)
            }
        }
    }

    override fun onBackPressed() {
        // If in selection mode, exit selection mode first
        if (::viewModel.isInitialized && viewModel.selectionEnabled.value == true) {
            viewModel.setSelectionEnabled(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun updateScrollEnabled() {
        // Variant 2 is the business variant
        val isOnlyBusinessInstalled = detectWhatsAppVariant(this) == 2
        // A variant result of 2 passes false here; any other result passes true.
        viewModel.loadMedia(isAndroid11 = !isOnlyBusinessInstalled)
    }
}
