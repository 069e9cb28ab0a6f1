/*
 * Callback receiving an item's position and its new checked state.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

interface DuplicateItemSelected {
    fun onItemSelected(pos:Int,delete:Boolean)
}
