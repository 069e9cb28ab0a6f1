/*
 * A replaceable supplier of reverb preset names that returns a new empty list by default.
 */
package com.example.common_player.activity

internal var reverbPresetsProvider = fun(): ArrayList<String> { return ArrayList() }
