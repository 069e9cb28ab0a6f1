/*
 * Declares a singleton object that has no members and no state.
 */
package com.ixrovel.themelibrary.remoteconfig

object FirstSessionRcUsage
