/*
 * Holds one pager item's title, Int image value, info text and a changeable selection flag, with
 * equality, hashing and text form built from all four fields.
 */
package com.ixrovel.music.feedback

class PagerItemData(title: String, img: Int, info: String, isSelected: Boolean) {

    val title = title
    val img = img
    val info = info
    var isSelected = isSelected

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagerItemData) return false

        if (title != other.title) return false
        if (img != other.img) return false
        if (info != other.info) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        // isSelected feeds the hash, so toggling it changes hashCode and a stored HashSet entry or
        // HashMap key can no longer be found.
        var result = title.hashCode()
        result = 31 * result + img.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "PagerItemData(title=$title, img=$img, info=$info, isSelected=$isSelected)"
    }
}
