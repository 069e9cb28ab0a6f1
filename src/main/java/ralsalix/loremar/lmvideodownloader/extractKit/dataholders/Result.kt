/*
 * Outcome of an extraction: progress updates, a list of formats, or an Error.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.dataholders

sealed class Result {
    data class Progress(val progressState: ProgressState? = null) : Result()
    data class Success(val formats: List<Formats>) : Result()
    data class Failed(val error: Error) : Result()
}
