/*
 * Size classes in which a promo creative can be laid out.
 */
package com.zenlalin.adsengine.cp_ads.model

enum class CpLayoutSize {
    AUTO,

    COMPACT,

    MEDIUM,

    LARGE
}
