/*
 * Exposes referral tier data to the UI as a StateFlow and one-time UI signals as a SharedFlow.
 * loadReferralData collects the repository's Resource stream on the IO dispatcher. For each
 * emission it replaces the whole state, using the loading flag implied by the Resource kind, and
 * emits a matching loader or snackbar event.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlalin.core_pulgin.core.utils.Resource
import com.zenlalin.core_pulgin.plugins.referral.data.repository.ReferralRepositoryImpl
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReferralViewModel
@Inject
constructor(
) :
    ViewModel() {

    private val _state = MutableStateFlow(ReferralState())
    val state: StateFlow<ReferralState> = _state.asStateFlow()

    // There is no replay or buffer, so an event emitted while no collector is subscribed is
    // dropped rather than delivered later.
    private val _event = MutableSharedFlow<UIEvent>()
    val events: SharedFlow<UIEvent> = _event.asSharedFlow()

    // Builds a fresh state on every emission; null data becomes an empty list, so the UI never
    // sees null.
    private fun Resource<List<ReferralMetaData>>.toNewsState(loading: Boolean) = ReferralState(
        items = this.data ?: emptyList(), isLoading = loading
    )

    fun loadReferralData(context: Context) {
        // Each call builds a new repository and starts a separate collection in viewModelScope,
        // which is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val referralItemsFromLocal = ReferralRepositoryImpl().getReferralItems(context)
            referralItemsFromLocal.collect { result ->
                when (result) {
                    is Resource.Success -> {
                        // On success the hide loader event is emitted before the state update,
                        // while error and loading emit their event after it; the message falls
                        // back to a fixed text when null.
                        _event.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                        _state.value = result.toNewsState(loading = false)
                    }
                    is Resource.Error -> {
                        _state.value = result.toNewsState(loading = false)
                        _event.emit(UIEvent.ShowSnackbar(result.message ?: "Unknown error"))
                    }
                    is Resource.Loading -> {
                        _state.value = result.toNewsState(loading = true)
                        _event.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                    }
                }
            }
        }
    }

    // One-shot UI signals, kept separate from the state so they are not replayed when a collector
    // subscribes again.
    sealed class UIEvent {
        data class ShowSnackbar(val message: String) : UIEvent()
        data class ShowLoader(val message: String) : UIEvent()
        data class HideLoader(val message: String) : UIEvent()
    }
}
