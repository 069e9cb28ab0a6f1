package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.UnityRewardedVideoAdManagerCore
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.databinding.RewardEarnCoinFragmentBinding
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardData
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import com.zenlalin.core_pulgin.plugins.reward.presentation.RewardViewModel
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity
import com.zenlalin.core_pulgin.plugins.reward.presentation.adapter.EarnCoinAdapter
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils.ZenlalinAppsInfo
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class EarnCoinFragment : Hilt_EarnCoinFragment() {
    lateinit var currentItem: () -> Int
    internal var earnCoinAdapter: EarnCoinAdapter? = null
    /**
     * activityCallback must be set through setActivityCallbackListener before the first claim.
     * Otherwise claimRewardFromAdapter throws UninitializedPropertyAccessException.
     */
    private lateinit var activityCallback: (RewardItem, View) -> Unit
    /**
     * activeChecker is called unconditionally in the ad callbacks, so the host must set it with
     * setActiveCheckListener before any WATCH_AD flow starts.
     */
    private lateinit var activeChecker: () -> Boolean
    private var shouldShowAd = true

    internal val binding: RewardEarnCoinFragmentBinding by lazy { RewardEarnCoinFragmentBinding.inflate(layoutInflater) }
    internal val viewModel: RewardViewModel by viewModels()
    internal var rewardName: String = ""
    internal val dataList = arrayListOf<Any>()

    companion object {
        fun newInstance(args: Bundle?): EarnCoinFragment {
            val fragment = EarnCoinFragment()
            // A null argument bundle is replaced by an empty one, so the fragment's arguments are
            // never null.
            val bundle = args ?: Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Helper to claim reward at a given adapter position.
     * Includes a brief delay to avoid transient state conflicts in RecyclerView.
     */
    private fun claimRewardAtPosition(position: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The claim runs one second later on the main thread, after the list just passed to
            // submitItems has been applied by the adapter.
            delay(1000)
            withContext(Dispatchers.Main) {
                earnCoinAdapter?.claimReward(position)
            }
        }
    }

    /**
     * Arrange and classify task items so the UI shows completed but unclaimed tasks first,
     * then pending tasks, then claimed ones.
     */
    private fun getArrangedTaskList(taskItems: List<RewardItem>): ArrayList<RewardItem> {
        val arrayList: ArrayList<RewardItem> = arrayListOf()
        if (taskItems.isNotEmpty()) {
            val filteredTaskItems: ArrayList<RewardItem> = arrayListOf() //should be at top
            val unfilteredTaskItems: ArrayList<RewardItem> = arrayListOf() //should be at middle
            val filteredOffTaskItems: ArrayList<RewardItem> = arrayListOf() //should be at bottom
            taskItems.forEach {
                when {
                    it.taskCompletionStatus && !it.isRewardClaimed -> { //task is completed and claim not done
                        filteredTaskItems.add(it)
                    }

                    !it.taskCompletionStatus && it.isRewardClaimed -> { //task is not completed but claim is done
                        // Only WATCH_AD items in this state are reset to unclaimed and kept, so
                        // they can be done again. Items of any other type in this state are left
                        // out of the list entirely.
                        if (it.taskType == "WATCH_AD") {
                            it.isRewardClaimed = false
                            unfilteredTaskItems.add(it)
                        }
                    }

                    !it.taskCompletionStatus && !it.isRewardClaimed -> { //task is not completed and claim not done
                        unfilteredTaskItems.add(it)
                        // The item has already been added to the middle group, so it stays there
                        // even though it is now marked completed. applyRewardData then claims it
                        // through claimPendingRewardOfType.
                        if (it.taskType == "WELCOME_BONUS") {
                            it.taskCompletionStatus = true
                            it.isRewardClaimed = false
                        }
                    }

                    it.taskCompletionStatus && it.isRewardClaimed -> { //task is completed and claim done
                        filteredOffTaskItems.add(it)
                    }
                    else -> {}
                }
            }

            // order of (1.completed & not claimed (by default), 2. not completed & not claimed. 3. completed & claimed)
            if (filteredTaskItems.isNotEmpty()) {
                // sortedBy is stable, so items with equal priority keep the order they came in.
                arrayList.addAll(filteredTaskItems.sortedBy { it.priority })
            }

            if (unfilteredTaskItems.isNotEmpty()) {
                arrayList.addAll(unfilteredTaskItems.sortedBy { it.priority })
            }

            if (filteredOffTaskItems.isNotEmpty()) {
                arrayList.addAll(filteredOffTaskItems.sortedBy { it.priority })
            }
        }
        return arrayList
    }

    /** Observe view model flows and apply the reward data when it arrives. */
    private fun observeRewardItems() {
        viewLifecycleOwner.lifecycleScope.launch {
            // init runs before rewardFlow is collected, in the same coroutine.
            viewModel.init(context)
            viewModel.rewardFlow.collect { rewardData ->
                applyRewardData(rewardData)
            }
        }
        handleUiEvents()
    }

    /** Listen for UI events from the view model and reset any pending ad flow. */
    private fun handleUiEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Any UI event from the view model cancels a pending ad load. collectLatest drops the
            // handling of an earlier event when a newer one arrives.
            viewModel.uiEventFlow.collectLatest {
                cancelAdFlow()
            }
        }
    }

    /** Rebuild the adapter data (ordered) and update the UI in the main thread. */
    private fun invalidateUi() {
        // This does nothing until the first reward data has filled dataList, so an onResume before
        // the first flow emission is a no-op.
        if (dataList.isNotEmpty() && getActivity()?.applicationContext != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The fragment can detach between the launch and the start of this IO coroutine,
                // so the check is repeated here.
                if (getActivity()?.applicationContext == null) return@launch

                val taskItems = viewModel.getItems()

                val taskList: ArrayList<RewardItem> = arrayListOf()
                if (taskItems.isNotEmpty()) {
                    val filteredTaskItems: ArrayList<RewardItem> = arrayListOf() //should be at top
                    val unfilteredTaskItems: ArrayList<RewardItem> = arrayListOf() //should be at middle
                    val filteredOffTaskItems: ArrayList<RewardItem> = arrayListOf() //should be at bottom
                    taskList.clear()
                    filteredTaskItems.clear()
                    unfilteredTaskItems.clear()
                    filteredOffTaskItems.clear()
                    taskItems.forEach {
                        when {
                            // Unlike getArrangedTaskList, a pending WELCOME_BONUS is not marked
                            // completed here.
                            it.taskCompletionStatus && !it.isRewardClaimed -> { //task is completed and claim not done
                                filteredTaskItems.add(it)
                            }

                            !it.taskCompletionStatus && it.isRewardClaimed -> { //task is not completed but claim is done
                                if (it.taskType == "WATCH_AD") {
                                    it.isRewardClaimed = false
                                    unfilteredTaskItems.add(it)
                                }
                            }

                            !it.taskCompletionStatus && !it.isRewardClaimed -> { //task is not completed and claim not done
                                unfilteredTaskItems.add(it)
                            }

                            it.taskCompletionStatus && it.isRewardClaimed -> { //task is completed and claim done
                                filteredOffTaskItems.add(it)
                            }
                        }
                    }

                    // order of (1.completed & not claimed (by default), 2. not completed & not claimed. 3. completed & claimed)
                    if (filteredTaskItems.isNotEmpty()) {
                        taskList.addAll(filteredTaskItems.sortedBy { it.priority })
                    }

                    if (unfilteredTaskItems.isNotEmpty()) {
                        taskList.addAll(unfilteredTaskItems.sortedBy { it.priority })
                    }

                    if (filteredOffTaskItems.isNotEmpty()) {
                        taskList.addAll(filteredOffTaskItems.sortedBy { it.priority })
                    }

                    val appData = AppData(0)
                    appData.data = rewardName
                    // dataList is rebuilt from scratch with the header at index 0, the position
                    // claimPendingRewardOfType relies on.
                    val newList = arrayListOf<Any>()
                    newList.add(appData)
                    for (i in taskList.indices) {
                        // Task rows get viewType 1, and the header AppData is built with 0.
                        taskList[i].viewType = 1
                    }
                    newList.addAll(taskList)

                    withContext(Dispatchers.Main) {
                        if (dataList.isNotEmpty()) {
                            dataList.clear()
                        }
                        dataList.addAll(newList)
                        submitItems(dataList)
                    }
                }
            }
        }
    }

    /** Loads a Google rewarded ad and shows it once loaded. */
    private fun loadGoogleRewardedAd(activity: Activity, adId: String) {
        try {
            RewardedAd.load(
                AdRequest.Builder(adId).build(),
                object : AdLoadCallback<RewardedAd> {
                    override fun onAdLoaded(ad: RewardedAd) {
                        // This empty callback is replaced in showRewardedAd when the ad is
                        // actually shown.
                        ad.adEventCallback = object : RewardedAdEventCallback {}

                        // The ad is shown only if the fragment is still attached and its activity
                        // is alive. It also needs the host to report this page active, and
                        // cancelAdFlow must not have cleared shouldShowAd while loading.
                        if (isAdded && getActivity() != null && getActivity()?.isFinishing != true && getActivity()?.isDestroyed != true) {
                            if (activeChecker() && shouldShowAd) {
                                showRewardedAd(ad)
                            }
                        }

                        // The loader is cleared on the main thread whether or not the ad was
                        // shown.
                        CoroutineScope(Dispatchers.Main).launch {
                            earnCoinAdapter?.setLoading(false)
                            earnCoinAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)

                        CoroutineScope(Dispatchers.Main).launch {
                            earnCoinAdapter?.setLoading(false)
                            earnCoinAdapter?.notifyDataSetChanged()
                            context?.let { Toast.makeText(it, R.string.core_loading_failed_try_again, Toast.LENGTH_LONG).show() }
                        }
                    }
                })
        } catch (e: Throwable) {
            CoroutineScope(Dispatchers.Main).launch {
                earnCoinAdapter?.setLoading(false)
                earnCoinAdapter?.notifyDataSetChanged()
                Toast.makeText(context, R.string.core_loading_failed_try_again, Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Show a Unity rewarded ad flow (keeps same callbacks/behavior). */
    private fun showUnityRewardedAd(activity: FragmentActivity) {
        UnityRewardedVideoAdManagerCore.getOrCreateInstance(activity).loadAd { ad ->
            val isAdAvailable = ad != null
            if (isAdAvailable) {
                // Same attachment and active-page checks as the Google path. The loader is cleared
                // whether or not the ad is shown.
                if (isAdded && getActivity() != null && getActivity()?.isFinishing != true && getActivity()?.isDestroyed != true) {
                    if (activeChecker() && shouldShowAd) {
                        showUnityAd(activity)
                    }
                }
                earnCoinAdapter?.setLoading(false)
                earnCoinAdapter?.notifyDataSetChanged()
            } else {
                earnCoinAdapter?.setLoading(false)
                earnCoinAdapter?.notifyDataSetChanged()
                context?.let { Toast.makeText(it, R.string.core_loading_failed_try_again, Toast.LENGTH_LONG).show() }
            }
        }
    }

    /** Submit the dataset to the adapter (separated for clarity). */
    internal fun submitItems(dataList: ArrayList<Any>) {

        earnCoinAdapter?.submitList(dataList)
    }

    /** Called when an adapter item triggers claim action; delegate to activity callback and trigger coroutine if needed. */
    internal fun claimRewardFromAdapter(taskItem: RewardItem, view: View) {
        // This guard stops a second claim of the same item, and also stops any claim while
        // RewardActivity.cancelReward is set.
        if (getActivity() == null || taskItem.isRewardClaimed || RewardActivity.cancelReward) return
        taskItem.isRewardClaimed = true

        // A WATCH_AD task is returned to not-completed and unclaimed, so the next ad can be
        // claimed again. The earlier true only lasts between these two lines.
        if (taskItem.taskType == "WATCH_AD") {
            taskItem.isRewardClaimed = false
            taskItem.taskCompletionStatus = false
        }

        // The host callback sees the item already in its final state, before the view model stores
        // the claim.
        activityCallback(taskItem, view)

        (activity?.applicationContext)?.let { context ->
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.claimReward(context, taskItem)
            }
        }
    }

    /** Called when user clicks a task (navigates to store or triggers rewarded-ad flow). */
    internal fun onClickTask(taskItem: RewardItem) {
        if (getActivity() == null) return
        val isWatchAd = taskItem.taskType == "WATCH_AD"
        if (!isWatchAd) {
            val claimIntent = context?.let {
                RewardUtils.getClaimIntent(context = it, packageName = getActivity()?.packageName ?: "", taskItems = taskItem)
            }
            if (claimIntent == null) {
                showSomethingWentWrongToast()
                return
            }
            try {
                val intent = Intent(claimIntent)
                getActivity()?.startActivity(intent)
            } catch (e: Exception) {
                showSomethingWentWrongToast()
            }
        } else {
            // The rewarded-ad flow only starts when the host package matches this app. In any
            // other app, tapping a WATCH_AD task does nothing.
            if (getActivity()?.packageName == ZenlalinAppsInfo.PACKAGE_NAME.getData()) {
                val adId = getString(R.string.vp_rewarded_ad_id)
                loadAndShowRewardedAd(requireActivity(), adId)
            }
        }
    }

    internal fun applyRewardData(referralItems: List<RewardData>) {
        // Hide loading indicator first
        hideProgressBar(binding.progressBar)

        // We expect at least one RewardData entry
        val rewardDataItem = referralItems[0]
        // The header row carries the reward name, and rewardName keeps it for invalidateUi to
        // rebuild the header later.
        val appData = AppData(0)
        appData.data = rewardDataItem.rewardName

        // Header item followed by the arranged reward items
        dataList.clear()
        dataList.add(appData)
        rewardName = rewardDataItem.rewardName
        val arrangedTaskList: ArrayList<RewardItem> = getArrangedTaskList(rewardDataItem.rewardItems)

        for (i in arrangedTaskList.indices) {
            arrangedTaskList[i].viewType = 1
        }
        dataList.addAll(arrangedTaskList)

        // Submit the combined list to the adapter

        submitItems(dataList)


        // Claim a pending welcome bonus when this page is the current one
        if (::currentItem.isInitialized && currentItem() == 0) {
            claimPendingRewardOfType("WELCOME_BONUS")
        }
    }

    /** Show toast when something failed. */
    private fun showSomethingWentWrongToast() {
        Toast.makeText(getActivity(), R.string.core_something_went_wrong_try_later, Toast.LENGTH_SHORT).show()
    }

    /** Show Google rewarded ad and grant the reward once it is dismissed. */
    private fun showRewardedAd(rewardedAd: RewardedAd) {
        val activity = getActivity()
        activity?.let { hostActivity ->
            var rewardEarned = false
            rewardedAd.adEventCallback = object : RewardedAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The full-screen flag is cleared on both dismissal and show failure, so it
                    // cannot stay true after the ad ends.
                    GameThemeUtils.isFullScreenAdShowing = false
                    // The reward is granted on dismissal, only if it was earned. onRewardEarned is
                    // empty, so this is the only place the reward is processed for a Google ad.
                    if (rewardEarned) {
                        viewModel.processReward(hostActivity, "WATCH_AD", 1L, true, true, 0L)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                    GameThemeUtils.isFullScreenAdShowing = false
                }
            }

            if (getActivity() != null) {
                // The flag is raised before show, so it already holds while the ad is on screen.
                GameThemeUtils.isFullScreenAdShowing = true
                rewardedAd.show(
                    requireActivity(),
                    OnUserEarnedRewardListener { rewardItem ->
                        rewardEarned = true
                        onRewardEarned(rewardItem)
                    })
            }
        }
    }

    private fun onRewardEarned(it: com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem) {

    }

    private fun showUnityAd(activity: FragmentActivity) {
        UnityRewardedVideoAdManagerCore.getOrCreateInstance(activity).showAd(
            adShown = {},
            onUserRewarded = {
                viewModel.processReward(activity, "WATCH_AD", 1L, true, true, 0L)
            })
    }

    /** Launch rewarded ad flow (Unity when enabled, otherwise Google). */
    fun loadAndShowRewardedAd(activity: FragmentActivity, adId: String) {
        // Show inline loader on adapter
        earnCoinAdapter?.setLoading(true)
        // A new flow re-arms shouldShowAd, because cancelAdFlow leaves it false.
        shouldShowAd = true
        // When Unity ads are enabled, the Google ad id is not used.
        if (isUnityAdsEnabled()) {
            showUnityRewardedAd(activity)
            return
        }
        // Load Google rewarded ad
        loadGoogleRewardedAd(activity, adId)
    }

    /** Find and claim any pending RewardItem matching the given task type (searches positions 1..3). */
    fun claimPendingRewardOfType(taskType: String) {
        try {
            for (i in 1..3) {
                // Index 0 holds the AppData header, so the search starts at 1. Only the first
                // three task rows are checked, and the first unclaimed match ends the search. A
                // shorter list throws IndexOutOfBounds, which the catch below swallows.
                val item = dataList[i]
                if (item is RewardItem) {
                    if (item.taskType == taskType && !item.isRewardClaimed) {
                        claimRewardAtPosition(i)
                        break
                    }
                }
            }
        } catch (e: Throwable) { /* ignore when the list holds fewer items */ }
    }

    fun setActivityCallbackListener(callback: (RewardItem, View) -> Unit) {
        activityCallback = callback
    }

    fun setActiveCheckListener(isActive: () -> Boolean) {
        activeChecker = isActive
    }

    /** Stop a pending ad flow and reset the adapter's loading state. */
    fun cancelAdFlow() {
        try {
            earnCoinAdapter?.let { adapter ->
                if (adapter.isLoading()) {
                    // This only takes effect while a load is pending. Clearing shouldShowAd stops
                    // an ad that finishes loading afterwards from being shown.
                    shouldShowAd = false
                    adapter.setLoading(false)
                    adapter.notifyDataSetChanged()
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        earnCoinAdapter = EarnCoinAdapter(
            getActivity(),
            ArrayList(),
            { onClickTask(it) },
            { taskItems, view -> claimRewardFromAdapter(taskItems, view) }
        )
        binding.recyclerView.adapter = earnCoinAdapter

        observeRewardItems()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        invalidateUi()
    }
}
