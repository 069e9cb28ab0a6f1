/*
 * Callback contract for deleting, checking, unchecking, opening and long-clicking items by list
 * position.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

interface DuplicateItemsListener
{
    fun onItemDeleted(position: Int)
    fun onItemChecked(position: Int)
    fun onItemOpened(position: Int)
    fun onItemUnchecked(position: Int)
    fun onItemLongClicked(position: Int)
}
