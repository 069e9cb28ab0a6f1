/*
 * Declares two argument-free callbacks; nothing here fixes when either fires.
 */
package com.ixrovel.music.listener

/**
 * Listener for header button actions.
 */
interface HeaderActionListener {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
