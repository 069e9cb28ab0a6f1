/*
 * Declares an Exception subclass whose only content is its message.
 */
package com.zenlalin.adsengine

class AdPoolException(s: String) : Exception(s)
