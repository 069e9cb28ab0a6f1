/*
 * Binds an activity as a two-argument callable that forwards a list and position to its
 * initilizePlayer; the superclass arguments record that method's name and JVM signature.
 */
package com.example.asd_cleaner.cleaner.data.home

import java.util.ArrayList
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FetchListDataPlayerRef(
    receiver: Any
) : FunctionReferenceImpl(
    2,
    receiver,
    WhatsAppCleanerActivity::class.java,
    "initilizePlayer",
    "initilizePlayer(Ljava/util/ArrayList;I)V",
    0), Function2<ArrayList<*>, Int, Any?> {
    /**
     * The cast throws unless the bound receiver is a WhatsAppCleanerActivity.
     */
    fun playFromList(voiceList: ArrayList<*>, pos: Int) {
        (receiver as WhatsAppCleanerActivity).initilizePlayer(voiceList, pos)
    }

    override fun invoke(voiceList: ArrayList<*>, pos: Int) {
        playFromList(voiceList, pos)
    }
}
