package com.ixrovel.themelibrary

/**
 * The body is empty, so calling this discards the throwable.
 */
fun Throwable.logThrowable(){
}

@JvmName("logThrowableOf")
fun logThrowable(throwable: Throwable) = throwable.logThrowable()

/**
 * Records the throwable with Crashlytics off the caller's thread.
 */
fun logException(throwable: Throwable) = throwable.logExceptionToCrashlytics()

@JvmName("logExceptionOf")
fun Throwable.logException() = logException(this)
