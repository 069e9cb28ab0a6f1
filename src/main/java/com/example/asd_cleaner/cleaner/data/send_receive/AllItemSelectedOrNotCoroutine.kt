package com.example.asd_cleaner.cleaner.data.send_receive

/**
 * Sets every item in the current media type's list to isAllSelectd. A null list leaves everything
 * unchanged.
 */
class AllItemSelectedOrNotCoroutine(private val fragment: SendReceiveFragment,private val isAllSelectd:Boolean) {

    fun run(){

        // Types 0 to 4 each pick their own list. Any other value, including negatives, falls
        // through to the sticker list.
        when(fragment.getMediaType()){
            0 -> {
                fragment.getDataList()?.forEach { file ->
                    file.isSelected = isAllSelectd
                }
            }

            1 -> {
                fragment.getVideoList()?.forEach { video ->
                    video.isSelected = isAllSelectd
                }
            }

            2 -> {
                fragment.getAudioList()?.forEach { audio ->
                    audio.isSelected = isAllSelectd
                }
            }

            3 -> {
                fragment.getDocumentList()?.forEach { document ->
                    document.isSelected = isAllSelectd
                }
            }

            4 -> {
                fragment.getGifList()?.forEach { gif ->
                    gif.isSelected = isAllSelectd
                }
            }

            else -> {
                fragment.getStickerList()?.forEach { sticker ->
                    sticker.isSelected = isAllSelectd
                }
            }
        }
    }
}
