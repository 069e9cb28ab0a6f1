/*
 * Host app kind; ProductAdapter checks FILE_MANGER to choose subtitle text.
 */
package com.valvivia.premium

enum class ProjectType(private val label: String) {
    VIDEO_PLAYER("Video Player"),
    FILE_MANGER("File Manager")

}
