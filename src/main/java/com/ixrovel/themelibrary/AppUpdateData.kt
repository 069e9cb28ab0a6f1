package com.ixrovel.themelibrary

/**
 * Content of the "new version" sheet, served as JSON in remote config "update_sheet_json"
 * (see UpdateSheetJson for the shape). [app_version] is the version code of the new release;
 * the sheet shows only when it is above the installed one.
 */
data class AppUpdateData(
    val app_version: Long? = null,
    val app_version_name: String? = null,
    val main_heading: String? = null,
    val sub_heading: String? = null,
    val sub_head1: String? = null,
    val sub_head2: String? = null,
    val sub_head3: String? = null,
    val sub_head4: String? = null
)
