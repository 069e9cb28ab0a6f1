/*
 * Supplies an empty, mutable list as the starting bookmark collection.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import data.ViewIds

private object BookmarksInitializer: Function0<List<ViewIds>> {
    override fun invoke() = ArrayList<ViewIds>()
}
