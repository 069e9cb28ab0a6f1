/*
 * Checks whether a string ends in ".zip", ignoring letter case.
 */
package com.simplemobiletools.filemanager.pro.extensions

fun String.endsWithZip(): Boolean {
    return this.endsWith(".zip", true)
}
