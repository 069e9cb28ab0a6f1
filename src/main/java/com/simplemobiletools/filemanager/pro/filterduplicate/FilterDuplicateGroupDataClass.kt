/*
 * One duplicate group: its files, the group checkbox flag and how many items are selected.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.simplemobiletools.filemanager.pro.models.ListItem

data class FilterDuplicateGroupDataClass(
    val listOfItems: ArrayList<ListItem>,
    var isSelected: Boolean,
    var selectedItemsCount: Int)
