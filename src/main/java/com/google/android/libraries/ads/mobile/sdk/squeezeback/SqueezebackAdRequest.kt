/*
 * Ad request for squeezeback ads whose constructor and builder constructor are both protected, so
 * instances come only from subclasses.
 */
package com.google.android.libraries.ads.mobile.sdk.squeezeback

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.ExperimentalApi

/** Ad request for Squeezeback ad. */
@ExperimentalApi
public class SqueezebackAdRequest protected constructor() :
  AdRequest(null, null, null, null, null, null, null, null, null, null, 0L, false) {
  /** Builder for creating [SqueezebackAdRequest] objects. */
  public class Builder protected constructor() : BaseAdRequestBuilder<Builder>(null) {
    /**
     * Returns this builder, typed as Builder, which matches the self type passed to
     * BaseAdRequestBuilder.
     */
    override fun p(): Builder = this
  }
}
