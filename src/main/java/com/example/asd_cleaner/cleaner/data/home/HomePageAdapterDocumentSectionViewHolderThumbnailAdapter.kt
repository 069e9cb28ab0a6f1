package com.example.asd_cleaner.cleaner.data.home

/**
 * Bound reference: invoking it calls onCardClicked on this same holder.
 */
@JvmName("thumbnailAdapter")
internal fun HomePageAdapter.DocumentSectionViewHolder.thumbnailAdapter(): () -> Unit = ::onCardClicked
