/*
 * Sealed result wrapper. Success carries data, Error requires a message and may also carry data,
 * and Loading may carry data without a message.
 */
package com.zenlalin.core_pulgin.core.utils

sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T?, message: String? = null) : Resource<T>(data, message)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
