/*
 * Counts the device's images off the main thread and exposes the total as imageCount LiveData.
 */
package com.ixrovel.music.myactivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts at 0, so observers see a value before any load finishes.
     */
    val imageCount: MutableLiveData<Int> = MutableLiveData<Int>(0)

    /**
     * Each call starts a new load; overlapping calls overwrite imageCount in the order they
     * complete. A null list from the loader is reported as 0.
     */
    fun fetchAllImages() {
        // Tied to viewModelScope, so the load is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // Collect all images from Android's MediaStore
            val allImagesList = MediaStoreDataLoaderForViewModel(getApplication(), null, false)
                .getImages()
            
            // Switch to the main thread to update LiveData
            viewModelScope.launch(Dispatchers.Main) {
                // Count the total number of images
                imageCount.value = allImagesList?.size ?: 0
            }
        }
    }
}
