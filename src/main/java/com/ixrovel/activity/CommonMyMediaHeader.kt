/*
 * Serializable holder for a media header's name, count and path.
 */
package com.ixrovel.activity

import java.io.Serializable

class CommonMyMediaHeader : Serializable {
    var name: String? = null
    var count = 0
    var path: String? = null
}
