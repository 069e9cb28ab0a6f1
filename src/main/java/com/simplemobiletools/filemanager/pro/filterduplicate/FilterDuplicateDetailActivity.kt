/*
 * Hosts a FilterDuplicateFragment built from the intent's filter index and folder path, and passes
 * activity results and back presses through to it. The back key first leaves the fragment's
 * selection mode, and closes the screen only when no selection is active. hideAds and showAds
 * expose the base activity's ad calls to other classes.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import android.content.Intent
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixrovel.themelibrary.ThemeUtils
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.filemanager.pro.R

class FilterDuplicateDetailActivity : BaseSimpleActivity() {
	companion object {
		const val DEFAULT_FILTER_ITEM = 0
	}
	
	private var filterItem = DEFAULT_FILTER_ITEM
	private var fragment: FilterDuplicateFragment? = null
	private var folderPath: String? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme is applied before super.onCreate so the layout inflated below uses it.
		ThemeUtils.applyTheme(this)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_filter_duplicate_detail)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		
		folderPath = intent.getStringExtra("FOLDER_PATH_EXTRA")
		
		// A missing extra falls back to DEFAULT_FILTER_ITEM.
		filterItem = intent.getIntExtra("filterItem", DEFAULT_FILTER_ITEM)
		if (!(fragment?.isAdded == true)) {
			fragment = FilterDuplicateFragment.newInstance(filterItem, folderPath)
			if (fragment?.isAdded == false) {
				
				// A failed commit is logged to Crashlytics instead of crashing, leaving the
				// fragment holder empty.
				try {
					supportFragmentManager.beginTransaction()
						.replace(R.id.fragment_holder_duplicatescreen, fragment!!).commit()
				} catch (e: Exception) {
					FirebaseCrashlytics.getInstance().log(e.toString())
				}
			}
		}
	}
	
	public fun hideAds() {
		hideAd()
	}
	
	public fun showAds() {
		loadAds()
	}

	
	override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
		super.onActivityResult(requestCode, resultCode, resultData)
		// Forwarded so results of requests started by the fragment reach it.
		fragment?.onActivityResult(requestCode, resultCode, resultData)
	}
	
	override fun onBackPressed() {
		// The expanded list with nothing selected does not count, so a back press then closes
		// the screen.
		if (fragment?.getAdapter()?.isSelectable() == true || (fragment?.getAdapter()?.isExpanded() == true && !fragment?.getSelectedItems().isNullOrEmpty())) {
			fragment?.exitSelectionMode()
		} else {
			super.onBackPressed()
		}
	}
	
	
}
