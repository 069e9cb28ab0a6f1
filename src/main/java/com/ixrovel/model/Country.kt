/*
 * Holds a country's name, code and flag drawable id, plus mutable ordering and flag-version
 * values, and the background and text colours of its list row.
 */
package com.ixrovel.model

class Country(val name: String, val code: String, val flagResource: Int) {
    var sortOrder = 0
    var flagVersion = 0
    var color = 0
    var textColor = 0
}
