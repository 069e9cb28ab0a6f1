/*
 * Extension that refreshes the fragment's list by delegating to refreshList.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

suspend fun SendReceiveFragment.refreshVoiceList() {

    refreshList()
}
