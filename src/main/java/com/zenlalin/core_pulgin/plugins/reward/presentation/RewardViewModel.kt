/*
 * Exposes the rewards data to the coins screens: task lists from RewardUseCase go out on
 * rewardFlow, theme maps from ThemeUseCase go out on themeDataFlow and the filtered theme map, and
 * loader events go out on uiEventFlow. Claims, task starts and coin redemptions pass straight to
 * RewardUseCase, while getItems reads the task rows directly from RewardDatabase. The two loads
 * run on viewModelScope with Dispatchers.IO, so they stop when the ViewModel is cleared.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDatabase
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardData
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import com.zenlalin.core_pulgin.plugins.reward.domain.model.ThemeData
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.RewardUseCase
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.ThemeUseCase
import com.zenlalin.core_pulgin.plugins.reward.presentation.state.ThemeDataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@HiltViewModel
class RewardViewModel @Inject constructor(
    private val ruc: RewardUseCase,
    private val tuc: ThemeUseCase,
    private val database: RewardDatabase
) : ViewModel() {

    /**
     * A replay of one lets a collector that subscribes after a load still receive the latest list.
     */
    private val _rewardFlow = MutableSharedFlow<List<RewardData>>(replay = 1)
    val rewardFlow: SharedFlow<List<RewardData>> = _rewardFlow.asSharedFlow()

    /**
     * There is no replay or buffer, so an event emitted while nothing collects is dropped; loader
     * events only reach a screen that is already collecting.
     */
    private val _uiEventFlow = MutableSharedFlow<UIEvent>()
    val uiEventFlow: SharedFlow<UIEvent> = _uiEventFlow.asSharedFlow()

    private val _themeDataFlow = MutableStateFlow(ThemeDataState())
    val themeDataFlow: StateFlow<ThemeDataState> = _themeDataFlow.asStateFlow()

    /**
     * Starts as null so that themeDataFlow() collectors wait for the first real map.
     */
    private val themeMap = MutableStateFlow<Map<Long, ThemeData>?>(null)

    /**
     * Loads the task list once; every load that has tasks reaches rewardFlow.
     */
    fun init(context: Context?) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiEventFlow.emit(UIEvent.ShowLoader("Show Loading"))
            ruc.observeRewards(context).collect { rewards ->
                @Suppress("UNCHECKED_CAST")
                val list = rewards as List<RewardData>
                // Empty lists are skipped, so rewardFlow keeps the last non-empty list.
                if (list.isNotEmpty()) {
                    _rewardFlow.emit(list)
                }
            }
            // This is reached only when the observeRewards flow completes; while that flow keeps
            // emitting, HideLoader is not sent.
            _uiEventFlow.emit(UIEvent.HideLoader("Hide Loading"))
        }
    }

    /**
     * Runs the DAO query on the caller's thread and maps each entity through
     * RewardItem.fromRewardEntity.
     */
    fun getItems(): List<RewardItem> = database.rewardDao().getAllRewards().map { RewardItem.fromRewardEntity(it) }

    fun claimReward(context: Context, item: RewardItem) {
        ruc.claimRewardCoins(context, item.toRewardEntity())
    }

    fun processReward(
        activity: FragmentActivity,
        taskType: String,
        count: Long,
        isShowDialog: Boolean,
        fromReward: Boolean,
        rewardAdCount: Long
    ) {
        ruc.startRewardTask(activity, taskType, count, isShowDialog, fromReward, rewardAdCount)
    }

    fun redeemCoins(context: Context, coins: Long) {
        ruc.redeemCoins(context, coins)
    }

    fun loadThemeData(context: Context?) {
        // Set before the launch so observers see loading at once; each emitted map then replaces
        // the state with loading false.
        _themeDataFlow.value = _themeDataFlow.value.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            // Each call starts another collector, so calling this twice collects the themes twice.
            tuc.observeThemes(context).collect { themes ->
                @Suppress("UNCHECKED_CAST")
                val map = themes as Map<Long, ThemeData>
                themeMap.value = map
                _themeDataFlow.value = ThemeDataState(map, false)
            }
        }
    }

    fun fetchThemeData(context: Context?) = loadThemeData(context)

    fun themeDataFlow(): Flow<Map<Long, ThemeData>> = themeMap.filterNotNull()

    sealed class UIEvent {
        data class ShowSnackbar(val message: String) : UIEvent()
        data class ShowLoader(val message: String) : UIEvent()
        data class HideLoader(val message: String) : UIEvent()
    }
}
