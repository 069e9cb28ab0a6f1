/*
 * Sets the isSelected flag of each item in one of the fragment's lists to isAllSelectd, picking
 * the list from fragment.mediaType. Only the items are changed; nothing in this class refreshes
 * the view.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

class AllItemSelectedOrNotCoroutine(private val fragment: SendReceiveFragment,private val isAllSelectd:Boolean) {

    fun run(){

        // Each call touches exactly one list: 0 is dataList, 1 videoList, 2 audioList, 3
        // documentList and 4 gifList.
        when(fragment.mediaType){
            0 -> {
                fragment.dataList?.forEach { file ->
                    file.isSelected = isAllSelectd
                }
            }

            1 -> {
                fragment.videoList?.forEach { video ->
                    video.isSelected = isAllSelectd
                }
            }

            2 -> {
                fragment.audioList?.forEach { audio ->
                    audio.isSelected = isAllSelectd
                }
            }

            3 -> {
                fragment.documentList?.forEach { document ->
                    document.isSelected = isAllSelectd
                }
            }

            4 -> {
                fragment.gifList?.forEach { gif ->
                    gif.isSelected = isAllSelectd
                }
            }

            else -> {
                // Any other mediaType, such as 5 or -1, falls through to stickerList. A null list
                // is skipped without error.
                fragment.stickerList?.forEach { sticker ->
                    sticker.isSelected = isAllSelectd
                }
            }
        }
    }
}
