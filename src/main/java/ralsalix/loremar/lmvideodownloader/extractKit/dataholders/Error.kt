/*
 * Closed set of extraction failures: object cases need no data, while class cases carry details
 * per instance.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.dataholders

/**
 * message and cause are private, so neither subclasses nor callers can read them back.
 */
sealed class Error(private val message: String? = null, private val cause: Exception? = null) {
    object LoginRequired : Error()
    object InvalidUrl : Error()
    object InvalidCookies : Error()
    class NonFatalError(message: String) : Error(message)
    class Instagram404Error(private val isCookiesUsed: Boolean) : Error()
    class InternalError(message: String, cause: Exception?) : Error(message, cause)
    object MethodMissingLogic : Error("Missing implementation logic")
}
