package com.velvodor.fenster.exoplayer

/**
 * Implemented by a screen that hosts the home lists (history, folders) whose adapters start the
 * player; the lists take the host through this type.
 */
interface PlayerActivityCallback
