/*
 * Wraps the fragment's deleteAfterYes as the callback for any other mediaType.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

internal class DeleteAfterYesRef6(private val receiver: SendReceiveFragment) : Function0<Unit> {
    override fun invoke() { receiver.deleteAfterYes() }
}
