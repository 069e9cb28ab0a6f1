/*
 * Preference keys that Config reads and writes; changing a value orphans settings that were
 * already saved.
 */
package com.simplemobiletools.filemanager.pro.helpers

const val HOME_FOLDER = "home_folder"
const val ENABLE_ROOT_ACCESS = "enable_root_access"
const val IS_ROOT_AVAILABLE = "is_root_available"
const val SHOW_HIDDEN = "show_hidden"
const val TEMPORARILY_SHOW_HIDDEN = "temporarily_show_hidden"
const val VIEW_TYPE_FILES = "view_type"
