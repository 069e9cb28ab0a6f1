package com.example.common_player.shortcuts

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.example.common_player.R

/**
 * A quick action the player can show in its shortcut row. The id is what the settings store;
 * locked shortcuts are always on and can't be switched off.
 */
enum class PlayerShortcut(
    val id: String,
    val title: String,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val isLocked: Boolean = false,
    val isEnabledByDefault: Boolean = false
) {
    ROTATE("rotate", "Rotate", R.string.player_shortcut_rotate, R.drawable.ic_new_player_screen_rotate, isEnabledByDefault = true),
    POPUP_PLAYER("popup_player", "Popup player", R.string.player_shortcut_popup_player, R.drawable.fb_pip_mode, isEnabledByDefault = true),
    TRIM("trim", "Trim", R.string.player_shortcut_trim, R.drawable.ic_new_player_crop2),
    FILTERS("filters", "Filters", R.string.player_shortcut_filters, R.drawable.hdr_new_svg, isEnabledByDefault = true),
    SPEED("speed", "Speed", R.string.player_shortcut_speed, R.drawable.ic_speed_gauge, isEnabledByDefault = true),
    BG_PLAY("bg_play", "Background play", R.string.player_shortcut_bg_play, R.drawable.bg_play_svg, isEnabledByDefault = true),
    SCREENSHOT("screenshot", "Screenshot", R.string.player_shortcut_screenshot, R.drawable.ic_camera),
    EQUALIZER("equalizer", "Equalizer", R.string.player_shortcut_equalizer, R.drawable.equalizer_svg_new, isEnabledByDefault = true),
    REPEAT("repeat", "Repeat", R.string.player_shortcut_repeat, R.drawable.ic_new_player_repeat_mode),
    LOCK("lock", "Lock", R.string.player_shortcut_lock, R.drawable.lock_new_svg, isLocked = true),
    MUTE("mute", "Mute", R.string.player_shortcut_mute, R.drawable.mute_svg),
    SKIP_10S("skip_10s", "Skip 10s", R.string.player_shortcut_skip_10s, R.drawable.round_arrow_forward_white_24dp),
    FIT_SCREEN("fit_screen", "Fit screen", R.string.player_shortcut_fit_screen, R.drawable.fit_screen_svg, isEnabledByDefault = true),
    SUBTITLE("subtitle", "Subtitle", R.string.player_shortcut_subtitle, R.drawable.cc_svg, isEnabledByDefault = true),
    AUDIO_TRACK("audio_track", "Audio track", R.string.player_shortcut_audio_track, R.drawable.audio_track_svg, isEnabledByDefault = true),
    PLAYLIST("playlist", "Playlist", R.string.player_shortcut_playlist, R.drawable.playlist_svg);

    /** Same as [isLocked]: the shortcut can't be switched off. */
    val isMandatory: Boolean get() = isLocked

    /** Whether "select all" in the settings turns it on (locked ones are on anyway). */
    val isSelectable: Boolean get() = !isLocked

    companion object {
        @JvmStatic
        fun fromId(id: String?): PlayerShortcut? = values().firstOrNull { it.id == id }
    }
}
