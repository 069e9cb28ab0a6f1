/*
 * show loads the saved config for bucketId and fills the controls through bind. read turns the
 * controls back into a config, so the controls are the only state between opening the sheet and
 * pressing Apply. Reset reuses bind with a default FolderViewConfig. Each enum choice is kept on
 * its button or box as a view tag: the constant's name on radio buttons (turned back with valueOf)
 * and the constant itself on check boxes.
 */
package com.ixrovel.music.customization

import android.app.Activity
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.videoplayer.databinding.CustomizeVideoViewBottomSheetBinding
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.customization.CustomizationPrefs
import com.ixrovel.themelibrary.customization.FolderViewConfig
import com.ixrovel.themelibrary.customization.ThumbnailSize
import com.ixrovel.themelibrary.customization.VideoDetail
import com.ixrovel.themelibrary.customization.VideoLayoutStyle
import com.ixrovel.themelibrary.customization.VideoOrderBy

/**
 * Edits how one folder's videos are listed: layout, thumbnail size, shown details, order and
 * grouping. Apply saves the config for the folder's bucket and reports it through onApplied;
 * reset restores the defaults in the controls.
 */
class CustomizeVideoViewBottomSheet(
    private val activity: Activity?,
    private val bucketId: String?,
    private val onApplied: (FolderViewConfig) -> Unit
) {

    fun show() {
        // A null or no longer alive activity means no sheet is shown and onApplied is never
        // called.
        val activity = activity ?: return
        if (!ThemeUtils.isActivityAlive(activity)) return
        val binding = CustomizeVideoViewBottomSheetBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(binding.root)
        // The stored config is sanitized before it fills the controls, and read sanitizes the
        // result again before it is saved.
        val config = CustomizationPrefs.getFolderViewConfig(activity, bucketId).sanitized()
        bind(binding, config)
        // Reset only refills the controls; nothing is saved until Apply is pressed.
        binding.resetButton.setOnClickListener { bind(binding, FolderViewConfig()) }
        binding.applyButton.setOnClickListener {
            // On Apply the config is saved first, then reported through onApplied, then the sheet
            // is dismissed.
            val chosen = read(binding)
            CustomizationPrefs.saveFolderViewConfig(activity, chosen, bucketId)
            onApplied(chosen)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun bind(binding: CustomizeVideoViewBottomSheetBinding, config: FolderViewConfig) {
        fill(binding.layoutStyleGroup, VideoLayoutStyle.values().map { it.name }, config.layoutStyle.name)
        fill(binding.thumbnailSizeGroup, ThumbnailSize.values().map { it.name }, config.thumbnailSize.name)
        fill(binding.orderByGroup, VideoOrderBy.values().map { it.name }, config.orderBy.name)
        // Both fill and this line clear old views first, so bind can run again on reset without
        // doubling the buttons or boxes.
        binding.detailsContainer.removeAllViews()
        VideoDetail.values().forEach { detail ->
            val box = CheckBox(binding.root.context)
            box.text = label(detail.name)
            // The tag holds the enum constant itself, so read gets it back without parsing the
            // label.
            box.tag = detail
            box.isChecked = config.showsDetail(detail)
            binding.detailsContainer.addView(box)
        }
        binding.ascendingSwitch.isChecked = config.ascending
        binding.groupByDateSwitch.isChecked = config.groupByDate
        binding.showHiddenSwitch.isChecked = config.showHidden
    }

    private fun read(binding: CustomizeVideoViewBottomSheetBinding): FolderViewConfig {
        // Every child of detailsContainer is a CheckBox added by bind. The ticked boxes' tags
        // become visibleDetails, which is an empty set if none are ticked.
        val details = (0 until binding.detailsContainer.childCount)
            .map { binding.detailsContainer.getChildAt(it) as CheckBox }
            .filter { it.isChecked }
            .map { it.tag as VideoDetail }
            .toSet()
        return FolderViewConfig(
            layoutStyle = VideoLayoutStyle.valueOf(checked(binding.layoutStyleGroup)),
            thumbnailSize = ThumbnailSize.valueOf(checked(binding.thumbnailSizeGroup)),
            visibleDetails = details,
            orderBy = VideoOrderBy.valueOf(checked(binding.orderByGroup)),
            ascending = binding.ascendingSwitch.isChecked,
            groupByDate = binding.groupByDateSwitch.isChecked,
            showHidden = binding.showHiddenSwitch.isChecked
        ).sanitized()
    }

    private fun fill(group: RadioGroup, names: List<String>, selected: String) {
        group.removeAllViews()
        names.forEach { name ->
            val button = RadioButton(group.context)
            // RadioGroup.check works by view id, so each button needs a generated id. The button
            // is added before it is checked.
            button.id = android.view.View.generateViewId()
            button.text = label(name)
            button.tag = name
            group.addView(button)
            // If no name equals selected, no button is checked here and checked() falls back to
            // the first one.
            if (name == selected) group.check(button.id)
        }
    }

    /**
     * With nothing checked, checkedRadioButtonId finds no button, so the first child's name is
     * returned instead.
     */
    private fun checked(group: RadioGroup): String =
        group.findViewById<RadioButton>(group.checkedRadioButtonId)?.tag as? String
            ?: (group.getChildAt(0).tag as String)

    /**
     * Turns an enum name into a label, for example "DATE_ADDED" becomes "Date Added".
     */
    private fun label(name: String) =
        name.lowercase().split('_').joinToString(" ") { part -> part.replaceFirstChar { it.uppercase() } }
}
