/*
 * Reads and writes which player shortcuts are switched on, stored as a string set in shared
 * preferences. The four default ids are added on every read and every write, and isEnabled also
 * accepts them directly, so they can never end up switched off.
 */
package com.example.common_player.shortcuts

import android.content.Context

object PlayerShortcutManager {

    val defaultShortcutIds: Set<String> = setOf(
        PlayerShortcut.ROTATE.id,
        PlayerShortcut.FIT_SCREEN.id,
        PlayerShortcut.SPEED.id,
        PlayerShortcut.SUBTITLE.id
    )

    fun getEnabledIds(context: Context): MutableSet<String> {
        val saved = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).getStringSet(
            "PLAYER_ENABLED_SHORTCUTS_SET",
            null
        )
        // The stored set is copied because Android forbids changing the set that getStringSet
        // returns; with nothing saved yet, shortcuts flagged isEnabledByDefault are used instead.
        val base: MutableSet<String> = saved?.toMutableSet()
            ?: PlayerShortcut.values()
                .filter { it.isEnabledByDefault }
                .map { it.id }
                .toMutableSet()
        base.addAll(defaultShortcutIds)
        return base
    }

    /**
     * Mandatory and default shortcuts count as enabled even if preferences say otherwise.
     */
    fun isEnabled(context: Context, shortcut: PlayerShortcut): Boolean =
        shortcut.isMandatory || defaultShortcutIds.contains(shortcut.id) ||
            getEnabledIds(context).contains(shortcut.id)

    /** The shortcuts that are on whatever the settings say: the defaults and the locked ones. */
    fun getAlwaysEnabledIds(): Set<String> =
        defaultShortcutIds + PlayerShortcut.values().filter { it.isMandatory }.map { it.id }

    fun getEnabledShortcutIds(context: Context): MutableSet<String> = getEnabledIds(context)

    fun setEnabledShortcutIds(context: Context, enabledIds: Set<String>) = setEnabledIds(context, enabledIds)

    fun setEnabledIds(context: Context, enabledIds: Set<String>) {
        val preferences = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
        val toSave = enabledIds.toMutableSet()
        toSave.addAll(defaultShortcutIds)
        preferences.edit()
            .putStringSet("PLAYER_ENABLED_SHORTCUTS_SET", toSave)
            .apply()
    }
}
