/*
 * Defines three header kind constants: SORT_TYPE, ALBUM_DETAIL_TYPE and NONE.
 */
package query

enum class HeaderType{
    SORT_TYPE, ALBUM_DETAIL_TYPE, NONE
}
