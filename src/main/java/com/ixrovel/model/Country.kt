/*
 * Holds a country's name, code and flag drawable id, plus mutable ordering and flag-version
 * values.
 */
package com.ixrovel.model

class Country(val name: String, val code: String, val flagResource: Int) {
    var sortOrder = 0
    var flagVersion = 0
}
