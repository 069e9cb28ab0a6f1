/*
 * Hands activity-created handling to the fragment's view setup.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

private fun onActivityCreatedLaunch(fragment: NewHomePageFragment) {
    fragment.setupViews()
}
