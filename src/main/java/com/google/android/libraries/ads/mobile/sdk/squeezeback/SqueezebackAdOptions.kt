/*
 * Squeezeback ad options that hold one nullable Int, which callers can only read through a public
 * accessor.
 */
package com.google.android.libraries.ads.mobile.sdk.squeezeback

import com.google.android.libraries.ads.mobile.sdk.common.ExperimentalApi

/** Provides configuration options for squeezeback ads. */
@ExperimentalApi
public class SqueezebackAdOptions {
  /**
   * Starts as null.
   */
  private var a: Int? = null

  public fun a(): Int? = a

  /** Builder for [SqueezebackAdOptions]. */
  public class Builder
}
