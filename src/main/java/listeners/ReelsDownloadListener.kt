package listeners

import models.ReferralPageState

/**
 * Told once when ReelsDownloadAsyncTask has resolved a pasted post: the media address (empty on
 * failure), its details, the title, whether it failed, whether the account is private, and the
 * link as given.
 */
interface ReelsDownloadListener {
    fun onMediaInfo(mediaUri: String, info: ReferralPageState?, title: String?, isError: Boolean, isPrivate: Boolean, url: String?)
}
