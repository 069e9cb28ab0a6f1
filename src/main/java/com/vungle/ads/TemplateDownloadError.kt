package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

/**
 * Error raised when the SDK fails to download an ad template.
 */
public class TemplateDownloadError internal constructor(msg: String) :
    VungleError(Sdk.SDKError.Reason.TEMPLATE_DOWNLOAD_ERROR, msg, null)
