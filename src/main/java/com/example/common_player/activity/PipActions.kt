/*
 * Declares an empty singleton object with no members.
 */
package com.example.common_player.activity

object PipActions
