package com.ixrovel.themelibrary

/**
 * The body is empty, so calling this discards the throwable.
 */
fun Throwable.logThrowable(){
}
