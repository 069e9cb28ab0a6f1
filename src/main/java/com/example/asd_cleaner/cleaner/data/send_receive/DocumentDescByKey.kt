/*
 * Orders documents by sizeLong from largest to smallest, because the operands go to compareValues
 * in swapped order.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.data.MediaItem
import java.util.Comparator

class DocumentDescByKey : Comparator<MediaItem.Document> {
    override fun compare(o1: MediaItem.Document, o2: MediaItem.Document): Int {
        return compareValues(o2.sizeLong, o1.sizeLong)
    }
}
