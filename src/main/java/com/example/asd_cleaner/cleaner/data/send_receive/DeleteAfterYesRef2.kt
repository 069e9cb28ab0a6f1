/*
 * Wraps the fragment's deleteAfterYes as the callback used for mediaType 1.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

internal class DeleteAfterYesRef2(private val receiver: SendReceiveFragment) : Function0<Unit> {
    override fun invoke() { receiver.deleteAfterYes() }
}
