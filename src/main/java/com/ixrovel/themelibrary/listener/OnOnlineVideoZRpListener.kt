/*
 * Declares one callback, noResultFound, which takes no arguments and returns nothing.
 */
package com.ixrovel.themelibrary.listener

interface OnOnlineVideoZRpListener {

    fun noResultFound()
}
