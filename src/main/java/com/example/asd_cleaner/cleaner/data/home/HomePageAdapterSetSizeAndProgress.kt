/*
 * Fills the storage section with the used size over the total, formatted by formatSizeInGb, and
 * sets the progress bar value.
 */
package com.example.asd_cleaner.cleaner.data.home

import com.example.asd_cleaner.cleaner.formatSizeInGb

private fun setSizeAndProgress(
    holder: HomePageAdapter.StorageSectionViewHolder,
    size: String,
    totalSize: Long,
    progress: Int,
) {
    holder.sizeOccupiedView.text = "$size/${totalSize.formatSizeInGb()}"
    holder.progressBar.progress = progress
}
