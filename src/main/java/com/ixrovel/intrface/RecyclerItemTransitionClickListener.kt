/*
 * Reports a row click by position together with the row's image view.
 */
package com.ixrovel.intrface

import android.widget.ImageView

interface RecyclerItemTransitionClickListener {

    fun onItemTransitionClick( position: Int,  view: ImageView?)
}
