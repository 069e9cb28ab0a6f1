/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.ixrovel.music.utils

class WelcomeBottomSheet {

    companion object
}
