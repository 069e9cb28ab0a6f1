/*
 * Empty singleton with no members, so it holds no utilities.
 */
package com.ixrovel.themelibrary

object Utility
