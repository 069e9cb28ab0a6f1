/*
 * Wraps a Kotlin function as a LiveData Observer, forwarding every emitted value to that function
 * unchanged.
 */
package com.example.asd_cleaner.whatsapphub

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MediaTabFragmentObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality is by the wrapped function, so two wrappers around one function count as the same
     * observer; hashCode uses the same delegate to keep the equals and hashCode contract.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
