/*
 * Lets player code ask its host to refresh a RecyclerView.
 */
package com.velvodor.fenster.commonplayerlistener

interface IRecyclerViewUpdateListener {
    fun refreshRecyclerView()
}
