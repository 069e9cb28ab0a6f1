/*
 * Builds paths under the app's Games directory, shifts letters by a Caesar offset and launches
 * blocking work on the IO dispatcher.
 */
@file:JvmName("UtilsKt")

package com.example.game_lib

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun Context.getGamesPath() = "${filesDir}/Games"

fun Context.getCommonPath() = getGamesPath() + "/common"

fun Context.ensureGamesDir(): String {
    val gamesDir = File(filesDir, "Games")
    if (!gamesDir.exists()) {
        gamesDir.mkdirs()
    }
    return gamesDir.absolutePath
}

// Shifts every letter by offset within its own case; other characters are kept as they are.
fun caesarShift(enc: String, offset: Int): String {
    // Normalizes offset into 0..25 so negatives work: -1 gives 25, turning 'a' into 'z'.
    val shift = ((offset % 26) + 26) % 26
    return enc.map { c ->
        if (c.isLetter()) {
            if (c.isUpperCase()) {
                'A' + (c - 'A' + shift) % 26
            } else {
                'a' + (c - 'a' + shift) % 26
            }
        } else c
    }.joinToString("")
}

/**
 * Does nothing for a null activity; the coroutine belongs to the activity's lifecycle scope.
 */
fun runOnIoInLifecycle(activity: FragmentActivity?, task: ()->Unit) {
    activity?.lifecycleScope?.launch(Dispatchers.IO) {
        task()
    }
}

/**
 * Creates a new scope per call, so no lifecycle bounds the task.
 */
fun runOnIo(task: ()->Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        task()
    }
}
