package com.ixrovel.music.statussaver

import java.util.ArrayList

interface DataFetchListener {
    /**
     * The list's element type is unspecified, so receivers must check it.
     */
    fun onDataFetched(list:ArrayList<*>)
}
