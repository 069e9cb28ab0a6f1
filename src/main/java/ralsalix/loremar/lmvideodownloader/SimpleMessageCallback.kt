/*
 * Single-method callback; onMessage takes no arguments and returns nothing.
 */
package ralsalix.loremar.lmvideodownloader

interface SimpleMessageCallback {
    fun onMessage()
}
