/*
 * Three fixed progress stages, each a singleton object.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.dataholders

sealed class ProgressState {
    object Start: ProgressState()
    object Middle: ProgressState()
    object End: ProgressState()
}
