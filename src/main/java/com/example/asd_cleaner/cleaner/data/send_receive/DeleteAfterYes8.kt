/*
 * Callable of one Boolean that invokes refreshItemList on its SendReceiveFragment receiver, used
 * where a completion function is expected.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.FunctionReferenceImpl

private class DeleteAfterYes8(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, SendReceiveFragment::class.java, "refreshItemList", "refreshItemList(Z)V", 0),
    (Boolean) -> Any? {
    override fun invoke(success: Boolean) {
        (this.receiver as SendReceiveFragment).refreshItemList(success)
    }

}
