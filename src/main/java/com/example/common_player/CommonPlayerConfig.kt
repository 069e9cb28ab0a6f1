/*
 * Keeps player settings read from shared preferences in one process-wide instance whose properties
 * only its own loaders can change. The first call to either factory builds the instance and runs
 * loadRemote, which reads the two light values and then the full set. Later calls refresh it
 * instead: getConfig reruns loadPrefs, and getConfigLite reruns only loadLightPrefs. Callers hold
 * the same object, so a refresh made for one caller changes what every other caller sees.
 */
package com.example.common_player

import android.content.Context
import com.example.base.utils.getBooleanPref
import com.example.base.utils.getBooleanPrefFromGame
import com.example.base.utils.getFloatPref
import com.example.base.utils.getIntPrefFromGame
import com.example.base.utils.getIntPrefFromGameWithDefault
import com.example.base.utils.getIntPrefWithDefault
import com.example.common_player.hdr.BatterySaverPref
import com.velvodor.fenster.R
import com.velvodor.fenster.VideoFilter
import com.velvodor.fenster.hdr.HDRSchedulerPref
import com.velvodor.fenster.play.RepeatConstants
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CommonUtils
import com.ixrovel.themelibrary.ThemeUtils
import java.io.Serializable
import java.lang.ref.Reference
import java.lang.ref.WeakReference

class CommonPlayerConfig : Serializable{

    companion object {
        /**
         * Null only until the first factory call. It then lives in the companion for the rest of
         * the process.
         */
        private var instance: CommonPlayerConfig? = null
        /**
         * Later calls run only loadPrefs, so rememberBrightness and batteryTime keep the values
         * read when the instance was built.
         */
        fun getConfig(context: Context): CommonPlayerConfig {
            if (instance == null) {
                instance = CommonPlayerConfig()
                instance?.loadRemote(context)
            } else {
                instance?.loadPrefs(context)
            }
            return instance!!
        }
        /**
         * Later calls refresh only rememberBrightness, batteryTime and resumePlay. Every other
         * field keeps what the last full load read.
         */
        fun getConfigLite(context: Context): CommonPlayerConfig {
            if (instance == null) {
                instance = CommonPlayerConfig()
                instance?.loadRemote(context)
            } else {
                instance?.loadLightPrefs(context)
            }
            return instance!!
        }
    }

    var screenBrightness =1.0F
        private set
    var orientation =1
        private set
    var orientationRemember = false
        private set
    /**
     * Default 4 matches the RESUME_PLAY default used in both loadPrefs and loadLightPrefs.
     */
    var resumePlay: Int =4
        private set
    var rememberBrightness = false
        private set
    var defaultSubtitle: Boolean =false
        private set
    var equalizerEnabled =1
        private set
    var subtitleBgColor: Int = 0
        private set
    var subtitleShadow = false
        private set
    var backgroundPlay = false
        private set
    var batteryTime = false
        private set

    // HDR scheduler config, read from HDRSchedulerPref in loadPrefs.
    var hdrSchedule: Boolean? = null
        private set
    var hdrFilter: VideoFilter? = null
        private set
    var hdrFilterBase: VideoFilter? = null
        private set

// ─── Battery Saver ───
    var batterySaverFlag: Boolean? = null
        private set
    var batteryFilter: VideoFilter? = null
        private set
    var ratioPanel: String = "fit"
        private set
    var videoFilter: VideoFilter = VideoFilter.NONE
        private set
    var applyFilterToAll: Boolean = false
        private set
    var speedRemember: Boolean = false
        private set
    var speedResetEveryVideo: Boolean = false
        private set
    var speedEnableHigher: Boolean = true
        private set
    var speedRememberedValue: Int = 100
        private set
    var playbackSpeed: Int = 0
        private set
    var autoPlay: Boolean = true
        private set
    var screenVolume: Int = 0
        private set
    var autoMiniPlayer: Boolean = false
        private set
    // Per-user toggles
    var rememberVideoBackground: Boolean = false
        private set
    var subtitleCustomizeEnabled: Boolean = false
        private set
    var rememberVideoVolume: Boolean = false
        private set
    var longPressEnabled: Boolean = false
        private set
    var aspectRatioEnabled: Boolean = false
        private set
    var aspectRatioExo: Int = 0
        private set
    var aspectRatioIjk: Int = 0
        private set

    var filterEnabled: Boolean = false
        private set
    var isPipEnabled: Boolean = false
        private set

    /**
     * Returns the ThemeUtils result cached by the last full load, not a live read.
     */
    fun isFilterEnabled(): Boolean = filterEnabled

    /**
     * True until the user chose to remember the background play choice.
     */
    fun isFirstBackgroundPlay(): Boolean = !rememberVideoBackground

    /**
     * Unlike the cached fields, this reads REPEAT_MODE on every call, so it follows the current
     * preference even between loads.
     */
    fun isLoopEnabled(): Boolean = getIntPrefFromGame("REPEAT_MODE") == RepeatConstants.modeRepeatOne

    /** Whether the next video starts by itself when one ends (the AUTO_PLAY setting). */
    fun isAutoPlayNext(): Boolean = autoPlay

    /**
     * The reference comes from the context parameter, which this call holds strongly. So
     * weakReference.get() returns that same context for the whole method, and mixing it with
     * direct context reads makes no difference.
     */
    private fun loadPrefs(context: Context){
        val weakReference: Reference<Context> = WeakReference(context)
        orientationRemember = getBooleanPref(weakReference.get(),"ORIENTATION_REMEMBER",false)
        // With remembering off, the saved rotate value is ignored and orientation is forced to 1.
        orientation = if (orientationRemember) getIntPrefFromGame("rotate") else 1

        defaultSubtitle =
            AppThemePrefrences.readBooleanOrDefault(weakReference.get(),"DEFAULT_SUBTITLE", false)

        backgroundPlay = AppThemePrefrences.readBooleanOrDefault(weakReference.get(),"IS_BACKGROUND_PLAY", false)

        // Its default is a drawable resource id, so when nothing is saved this field holds a
        // resource id rather than a color value.
        subtitleBgColor = getIntPrefFromGameWithDefault("SUBTITLE_BG_COLOR", R.drawable.rectangle_bg_subtitle)
        subtitleShadow = getBooleanPrefFromGame("SUBTITLE_SHADOW", false)
        equalizerEnabled = getIntPrefFromGameWithDefault("EQ_ENABLED", 1)
        screenBrightness= getFloatPref(weakReference.get(),"SCREEN_BRIGHTNESS",1.0F)
        resumePlay = AppThemePrefrences.readIntOrDefault(weakReference.get(),"RESUME_PLAY",4)
        rememberVideoBackground = AppThemePrefrences.readBooleanOrDefault(context, "REMEMBER_VIDEO_BG_PLAY", false)
        subtitleCustomizeEnabled = AppThemePrefrences.readBooleanOrDefault(context, "SUBTILE_CUSTOMIZE_ENABLE", true)
        rememberVideoVolume = getBooleanPref(context, "REMEMBER_VIDEO_VOLUME", true)
        longPressEnabled = getBooleanPref(context, "LONG_PRESS_ENABLE", true)
        aspectRatioEnabled = getBooleanPref(context, "ASPECT_RATIO_ENABLE", false)
        aspectRatioExo = getIntPrefWithDefault(context, "ASPECT_RATIO_EXO", 0)
        aspectRatioIjk = getIntPrefWithDefault(context, "ASPECT_RATIO_IJK", 0)
        ratioPanel = AppThemePrefrences.readStringOrDefault(context, "RATIO_PANEL_KEY", "fit") ?: "fit"
        speedRemember = getBooleanPref(context, "SPEED_REMEMBER", false)
        speedResetEveryVideo = getBooleanPref(context, "SPEED_RESET_EVERY_VIDEO", false)
        speedEnableHigher = getBooleanPref(context, "SPEED_ENABLE_HIGHER", true)
        speedRememberedValue = getIntPrefWithDefault(context, "SPEED_REMEMBERED_VALUE", 100)
        playbackSpeed = getIntPrefFromGameWithDefault("PLAYBACK_SPEED", 0)
        autoPlay = getBooleanPrefFromGame("AUTO_PLAY", true)
        screenVolume = getIntPrefFromGameWithDefault("SCREEN_VOLUME", 0)
        autoMiniPlayer = getBooleanPref(context, "AUTO_MINI_PLAYER", false)
        isPipEnabled = CommonUtils.isPipEnabled(context)
        filterEnabled = ThemeUtils.isFilterEnabled(context)
        // When filterEnabled is false, applyFilterToAll is not re-read and keeps its previous
        // value. On a fresh instance that value is false.
        if (filterEnabled) {
            applyFilterToAll = AppThemePrefrences.readBooleanOrDefault(context, "apply_filter_to_all", false)
        }
        // Restore the saved video filter only when it applies to all videos.
        if (applyFilterToAll) {
            // VideoFilter.valueOf throws for a name that matches no constant, and the catch below
            // leaves videoFilter as it was. For example, a saved "NONE" resolves to
            // VideoFilter.NONE.
            try {
                val savedName = AppThemePrefrences.readStringOrDefault(
                    weakReference.get(),
                    "selected_filter",
                    VideoFilter.NONE.name
                )
                // The read is nullable. On null the filter from the previous load stays in place.
                if (savedName != null) {
                    videoFilter = VideoFilter.valueOf(savedName)
                }
            } catch (e: Exception) {
                // Keep the current filter if the saved name is unknown.
            }
        } else {
            videoFilter = VideoFilter.NONE
        }

        // HDR scheduler state.
        hdrSchedule = HDRSchedulerPref.isEnabled(context)
        hdrFilter = HDRSchedulerPref.getSchedulerFilter(context)
        hdrFilterBase = HDRSchedulerPref.getLastUsedFilter(context)

        // Battery Saver state.
        batteryFilter = BatterySaverPref.getSavedFilter(context)
        batterySaverFlag = BatterySaverPref.isEnabled(context)

    }


    /**
     * Updates only the fields needed for a quick refresh. RESUME_PLAY is also read in loadPrefs
     * with the same default 4, so both paths agree when nothing is saved.
     */
    private fun loadLightPrefs(context: Context) {

        rememberBrightness = getBooleanPref(context,"REMEMBER_BRIGHTNESS",true)
        batteryTime = getBooleanPrefFromGame("BATTERY_TIME",false)
        resumePlay = AppThemePrefrences.readIntOrDefault(context,"RESUME_PLAY",4)
    }

    /**
     * Runs only when the instance is first created. It reads the two values that loadPrefs does
     * not touch, then calls loadPrefs, so a new instance has every field loaded at least once.
     */
    private fun loadRemote(context: Context){
        val weakReference: Reference<Context> = WeakReference(context)
        rememberBrightness= getBooleanPref(weakReference.get(),"REMEMBER_BRIGHTNESS",true)
        batteryTime= getBooleanPrefFromGame("BATTERY_TIME",false)

        loadPrefs(context)

    }

}
