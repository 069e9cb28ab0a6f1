package com.ixrovel.music.statussaver

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.R as ThemeR
import com.ixrovel.themelibrary.ThemeUtils
import es.dmoral.toasty.Toasty
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet configuring status auto clean: which statuses get cleaned,
 * after which delay, and whether a notification is shown.
 */
class StatusAutoCleanSheet(
    private val activity: AppCompatActivity,
    private val onSaved: (() -> Unit)?
) {
    companion object

    /**
     * Units a custom interval can be entered in, ordered largest first so a
     * duration always reads as the biggest round number possible.
     */
    private enum class IntervalUnit(
        val minutes: Long,
        @StringRes val labelRes: Int,
        @PluralsRes val pluralRes: Int
    ) {
        /**
         * The order must stay largest first, because fromMinutes takes the first unit that divides
         * evenly. MINUTES divides everything, so first() never throws. For example, 20160 reads as
         * 14 DAYS, and 90 reads as 90 MINUTES because 90 % 60 != 0.
         */
        DAYS(1_440L, ThemeR.string.wp_auto_clean_unit_days, ThemeR.plurals.wp_auto_clean_days),
        HOURS(60L, ThemeR.string.wp_auto_clean_unit_hours, ThemeR.plurals.wp_auto_clean_hours),
        MINUTES(1L, ThemeR.string.wp_auto_clean_unit_minutes, ThemeR.plurals.wp_auto_clean_minutes);

        companion object {
            /** The largest unit an exactly divisible [minutes] reads as. */
            fun fromMinutes(minutes: Long): IntervalUnit =
                values().first { minutes % it.minutes == 0L }
        }
    }

    /**
     * A group of radio choices, each holding a fixed interval or, for the
     * custom option, none.
     */
    private class Group(
        val radios: List<Pair<AppCompatRadioButton, Long?>>,
        /** The radio carrying the custom interval, labelled when it is set. */
        val customButton: AppCompatRadioButton,
        /** The last entered custom interval, offered again next time. */
        var customValue: Int,
        /** The unit [customValue] is read from. */
        var customUnit: IntervalUnit
    ) {
        /** The fixed intervals of this group, without its custom slots. */
        val presetMinutes get() = radios.mapNotNull { (_, minutes) -> minutes }
    }

    private var sheetDialog: BottomSheetDialog? = null
    private lateinit var estimateLabel: TextView
    private lateinit var scheduleGroup: View
    private lateinit var filter: Group
    private lateinit var schedule: Group

    // The current picks, loaded from the stored settings and changed by the radios.
    private var filterMinutes = 0L
    private var scheduleMinutes = 1_440L
    private var notifyEnabled = true

    /** Job calculating the current estimate, cancelled when superseded. */
    private var refreshJob: Job? = null

    /**
     * Loads the stored settings first, and only then builds and shows the sheet on the main
     * thread.
     */
    fun show2() {
        activity.lifecycleScope.launch {
            // The stored settings are read off the main thread.
            val stored = withContext(Dispatchers.Default) {
                Triple(
                    StatusAutoClean.getWindowMinutes(activity),
                    StatusAutoClean.getDelayMinutes(activity),
                    StatusAutoClean.isNotifyEnabled(activity)
                )
            }
            // The activity may have finished while the settings were read, and a sheet cannot be
            // shown on it then.
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            filterMinutes = stored.first
            scheduleMinutes = stored.second
            notifyEnabled = stored.third
            buildDialog()
        }
    }

    private fun buildDialog() {
        val layout = activity.layoutInflater
            .inflate(R.layout.btm_sheet_status_auto_clean, null)
        estimateLabel = layout.findViewById(R.id.autoCleanEstimate)
        scheduleGroup = layout.findViewById(R.id.autoCleanScheduleGroup)

        // customButton must be the same view as the radio paired with null, since that radio's
        // checked state and its text are set separately.
        filter = Group(
            radios = listOf(
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanNever) to 0L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoClean24Hours) to 1_440L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoClean3Days) to 4_320L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoClean7Days) to 10_080L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoClean30Days) to 43_200L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanCustom) to null
            ),
            customButton = layout.findViewById<AppCompatRadioButton>(R.id.autoCleanCustom),
            customValue = 14,
            customUnit = IntervalUnit.DAYS
        )
        schedule = Group(
            radios = listOf(
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelay1Hour) to 60L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelay24Hours) to 1_440L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelay2Days) to 2_880L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelay7Days) to 10_080L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelay30Days) to 43_200L,
                layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelayCustom) to null
            ),
            customButton = layout.findViewById<AppCompatRadioButton>(R.id.autoCleanDelayCustom),
            customValue = 14,
            customUnit = IntervalUnit.DAYS
        )

        // Seed the custom entries from the saved intervals.
        applyGroupSelection(filter, filterMinutes)
        applyGroupSelection(schedule, scheduleMinutes)

        bindCustomOption(
            filter,
            ThemeR.string.wp_auto_clean_custom_title,
            ThemeR.string.wp_auto_clean_custom_sub,
            ThemeR.string.wp_auto_clean_custom_summary
        ) { minutes ->
            filterMinutes = minutes
            refreshSelections()
            // Only the filter changes which statuses are due, so only this callback recounts. The
            // schedule callback below does not.
            refreshEstimate()
        }
        bindCustomOption(
            schedule,
            ThemeR.string.wp_auto_clean_delay_title,
            ThemeR.string.wp_auto_clean_delay_sub,
            ThemeR.string.wp_auto_clean_delay_summary
        ) { minutes ->
            scheduleMinutes = minutes
            refreshSelections()
        }

        val notifySwitch = layout.findViewById<SwitchCompat>(R.id.autoCleanNotifySwitch)
        notifySwitch.isChecked = notifyEnabled
        layout.findViewById<View>(R.id.autoCleanNotifyRow).setOnClickListener {
            // The row flips the stored flag, and the switch only mirrors it.
            notifyEnabled = !notifyEnabled
            notifySwitch.isChecked = notifyEnabled
        }

        layout.findViewById<View>(R.id.autoCleanCancel).setOnClickListener { dismissDialog() }
        layout.findViewById<View>(R.id.autoCleanSave).setOnClickListener { save() }

        refreshSelections()
        refreshEstimate()

        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val dialog = BottomSheetDialog(activity, ThemeR.style.BootomSheetDialogTheme)
        dialog.setContentView(layout)
        // Full height up front.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Stops a pending count from writing into the label of a sheet that is gone.
        dialog.setOnDismissListener { refreshJob?.cancel() }
        dialog.show()
        sheetDialog = dialog
    }

    private fun dismissDialog() {
        // Any exception from dismiss is swallowed so that the reference is always cleared
        // afterwards.
        try {
            sheetDialog?.dismiss()
        } catch (e: Exception) {
        }
        sheetDialog = null
    }

    /**
     * Human text for [minutes]: a round multiple of the biggest unit that fits,
     * so "14 days" and never "20160 minutes".
     */
    private fun formatInterval(minutes: Long): String {
        val unit = IntervalUnit.fromMinutes(minutes)
        // The count is exact because the unit divides minutes. For example, 4320 gives DAYS and a
        // count of 3.
        val count = (minutes / unit.minutes).toInt()
        return activity.resources.getQuantityString(unit.pluralRes, count, count)
    }

    private fun refreshSelections() {
        refreshGroupSelection(filter, filterMinutes)
        refreshGroupSelection(schedule, scheduleMinutes)
        // The delay only means something once something is due.
        scheduleGroup.visibility = if (filterMinutes > 0L) View.VISIBLE else View.GONE
    }

    /**
     * Show which option [group] currently holds, rendering any custom interval
     * inside the Custom button itself ("14 days").
     */
    private fun refreshGroupSelection(group: Group, minutes: Long) {
        // A value of 0 is never treated as custom. In the filter group 0 is the Never preset. In
        // the schedule group 0 matches no radio, so nothing is checked. A value such as 20160 that
        // no preset holds checks the Custom radio instead.
        val isCustom = minutes > 0L && minutes !in group.presetMinutes
        group.radios.forEach { (radio, presetMinutes) ->
            radio.isChecked = if (presetMinutes == null) isCustom else presetMinutes == minutes
        }
        // Shows the custom interval on the button itself, for example "14 days", and the plain
        // Custom label otherwise.
        group.customButton.text = if (isCustom) {
            formatInterval(minutes)
        } else {
            activity.getString(ThemeR.string.wp_auto_clean_custom)
        }
    }

    /**
     * Wire each radio of [group]: a preset reports its interval, the custom
     * option opens the custom dialog.
     */
    private fun bindCustomOption(
        group: Group,
        @StringRes titleRes: Int,
        @StringRes hintRes: Int,
        @StringRes noteRes: Int,
        onSelected: (Long) -> Unit
    ) {
        group.radios.forEach { (radio, presetMinutes) ->
            if (presetMinutes == null) {
                // The custom radio opens the dialog instead of reporting a value. Its interval is
                // applied only when Okay is tapped.
                radio.setOnClickListener { showCustomDialog(group, titleRes, hintRes, noteRes, onSelected) }
            } else {
                radio.setOnClickListener { onSelected(presetMinutes) }
            }
        }
    }

    /**
     * Dialog for entering a custom interval as a number and a unit; Okay hands
     * a valid interval to [onSelected].
     */
    private fun showCustomDialog(
        group: Group,
        @StringRes titleRes: Int,
        @StringRes hintRes: Int,
        @StringRes noteRes: Int,
        onSelected: (Long) -> Unit
    ) {
        // Undo the tap's own check until a custom value is confirmed.
        refreshSelections()

        val content = activity.layoutInflater
            .inflate(R.layout.dialog_status_auto_clean_custom, null)
        val valueField = content.findViewById<EditText>(R.id.autoCleanCustomValue)
        val unitText = content.findViewById<TextView>(R.id.autoCleanUnitText)
        val summary = content.findViewById<TextView>(R.id.autoCleanCustomSummary)
        content.findViewById<TextView>(R.id.autoCleanCustomTitle).setText(titleRes)
        content.findViewById<TextView>(R.id.autoCleanCustomSubtitle).setText(hintRes)

        // The unit currently picked in the dialog.
        val unit = Ref.ObjectRef<IntervalUnit>().apply { element = group.customUnit }
        valueField.setText(group.customValue.toString())
        // Puts the cursor after the prefilled number.
        valueField.setSelection(valueField.text.length)
        valueField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateCustomLabels(unitText, unit, summary, noteRes, valueField)
            }
        })

        // The unit is picked from a popup menu.
        content.findViewById<View>(R.id.autoCleanUnitPicker).setOnClickListener { anchor ->
            val menu = PopupMenu(activity, anchor)
            IntervalUnit.values().forEachIndexed { position, option ->
                menu.menu.add(0, position, position, activity.getString(option.labelRes))
            }
            menu.setOnMenuItemClickListener { item ->
                unit.element = IntervalUnit.values()[item.itemId]
                updateCustomLabels(unitText, unit, summary, noteRes, valueField)
                true
            }
            menu.show()
        }
        updateCustomLabels(unitText, unit, summary, noteRes, valueField)

        val dialog = AlertDialog.Builder(activity).setView(content).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        content.findViewById<View>(R.id.autoCleanCustomCancel).setOnClickListener { dialog.dismiss() }
        content.findViewById<View>(R.id.autoCleanCustomOkay).setOnClickListener {
            val minutes = parseCustomMinutes(valueField, unit)
            // Accepts 1 minute up to yearMinutes. The error text states the maximum in the picked
            // unit, using integer division, so it rounds down.
            if (minutes <= 0L || minutes > StatusAutoClean.YEAR_MINUTES) {
                Toasty.error(
                    activity,
                    activity.getString(
                        ThemeR.string.wp_auto_clean_custom_invalid,
                        StatusAutoClean.YEAR_MINUTES / unit.element.minutes
                    ),
                    Toasty.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Remember the entry in whatever unit it was made in, for next time.
            group.customValue = (minutes / unit.element.minutes).toInt()
            group.customUnit = unit.element
            dialog.dismiss()
            onSelected(minutes)
        }

        dialog.show()
    }

    /**
     * Total minutes typed into the custom field, 0 when the field is blank,
     * not a number, or not a positive whole number.
     */
    private fun parseCustomMinutes(field: EditText, unit: Ref.ObjectRef<IntervalUnit>): Long {
        // Blank text, a sign alone, decimals and other non-digits all yield null here and so
        // return 0.
        val value = field.text.toString().trim().toLongOrNull() ?: return 0L
        if (value < 1L) return 0L
        return value * unit.element.minutes
    }

    /**
     * Write both parts of the custom row, the unit button and the summary under
     * it, for the form's current state.
     */
    private fun updateCustomLabels(
        unitText: TextView,
        unit: Ref.ObjectRef<IntervalUnit>,
        summary: TextView,
        @StringRes noteRes: Int,
        field: EditText
    ) {
        // Runs on every keystroke and every unit change, so the summary always matches the current
        // entry.
        unitText.setText(unit.element.labelRes)
        val total = parseCustomMinutes(field, unit)
        // Uses the same range as the Okay button, so the summary warns before the tap.
        summary.text = if (total <= 0L || total > StatusAutoClean.YEAR_MINUTES) {
            activity.getString(
                ThemeR.string.wp_auto_clean_custom_invalid,
                StatusAutoClean.YEAR_MINUTES / unit.element.minutes
            )
        } else {
            activity.getString(noteRes, formatInterval(total))
        }
    }

    /**
     * A saved interval that no preset holds is restored as the Custom entry,
     * in the largest unit that divides it.
     */
    private fun applyGroupSelection(group: Group, minutes: Long) {
        // Never (0) and preset values leave the custom defaults (14 days) in place for the dialog.
        if (minutes <= 0L || minutes in group.presetMinutes) return
        val unit = IntervalUnit.fromMinutes(minutes)
        group.customUnit = unit
        group.customValue = (minutes / unit.minutes).toInt()
    }

    /**
     * Count the statuses the current filter would clean and show their total
     * size, ignoring results that arrive after the filter changed.
     */
    private fun refreshEstimate() {
        refreshJob?.cancel()
        if (filterMinutes <= 0L) {
            estimateLabel.setText(ThemeR.string.wp_auto_clean_nothing)
            return
        }
        estimateLabel.setText(ThemeR.string.wp_auto_clean_calculating)
        // Captured so the coroutine can later tell whether filterMinutes changed while it was
        // counting.
        val window = filterMinutes
        refreshJob = activity.lifecycleScope.launch {
            val summary = withContext(Dispatchers.Default) {
                val files = StatusAutoClean.findFilesWithinWindow(activity, window)
                files.size to StatusAutoClean.totalSize(files)
            }
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            // Drops a result computed for an earlier filter, so a slow count for an old window
            // cannot overwrite the label after the user has picked another.
            if (window != filterMinutes) return@launch
            val (count, bytes) = summary
            // An empty result shows the "nothing" text rather than a size of zero.
            estimateLabel.text = if (count == 0) {
                activity.getString(ThemeR.string.wp_auto_clean_nothing)
            } else {
                StatusAutoClean.formatBytes(activity, bytes)
            }
        }
    }

    /** Ask for the notification permission on Android 13 and later. */
    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) return
        try {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                3211
            )
        } catch (e: Exception) {
            // The feature is still configured; the notice is optional.
        }
    }

    private fun save() {
        // Read everything the coroutine needs up front, before the dialog goes.
        val window = filterMinutes
        val delay = scheduleMinutes
        val notify = notifyEnabled
        // The sheet closes before the permission prompt and before saving, so neither waits on the
        // other.
        dismissDialog()
        // Asks only when a notice could actually be posted, which needs notify on and a non-zero
        // window.
        if (notify && window > 0L) requestNotificationPermission()
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                StatusAutoClean.configure(activity, window, delay, notify)
            }
            // onSaved is skipped if the activity ended while the settings were written.
            if (!ThemeUtils.isActivityAlive(activity)) return@launch
            onSaved?.invoke()
        }
    }
}
