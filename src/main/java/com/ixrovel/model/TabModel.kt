package com.ixrovel.model

/**
 * One music library tab: key names the page (saved in the tab order) and value is its title.
 */
class TabModel {
    @JvmField
    var key: String? = null

    @JvmField
    var value: String? = null
}
