/*
 * Open holder of a view type, a sort order and an untyped payload, all given defaults.
 */
package com.zenlalin.core_pulgin.core.base.data

open class AppData(
    open var viewType: Int = 0,
) {
    var sortOrder = 0
    var data : Any = Any()
}
