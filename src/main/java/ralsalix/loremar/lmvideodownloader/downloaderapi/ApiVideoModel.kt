package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.annotation.Keep

/**
 * The download API's answer: the media items of the post.
 */
@Keep
class ApiVideoModel : ArrayList<ApiVideoModelItem>()
