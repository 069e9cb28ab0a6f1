package ralsalix.loremar.lmvideodownloader.newhomepage

/**
 * Only delegates to refreshHome; the name ties the call to the point after the view is created.
 */
internal fun refreshHomeAfterViewCreated(fragment: NewHomePageFragment) {
    fragment.refreshHome()
}
