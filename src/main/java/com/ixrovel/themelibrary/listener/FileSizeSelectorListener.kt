/*
 * Callback interface that receives a chosen size as a Long.
 */
package com.ixrovel.themelibrary.listener

interface FileSizeSelectorListener
{
    fun onSizeSelected(options:Long)
}
