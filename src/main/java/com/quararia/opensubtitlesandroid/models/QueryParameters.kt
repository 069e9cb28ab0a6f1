/*
 * Wraps one query string in a data class, so instances compare by value.
 */
package com.quararia.opensubtitlesandroid.models

data class QueryParameters(val query: String)
