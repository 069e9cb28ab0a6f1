/*
 * Holds one process-wide photo list in a single enum instance, which the companion functions read,
 * replace and check for null.
 */
package com.ixrovel.photosgallery.utils

enum class CleanerPhotoDataHolder {
    INSTANCE;

    private var photoList: List<*>? = null

    companion object {
        fun getPhotoList():List<*>? = INSTANCE.photoList


        fun setPhotoList(objectList: List<*>) {
            INSTANCE.photoList = objectList
        }

        fun hasPhotoList(): Boolean = INSTANCE.photoList != null
    }
}
