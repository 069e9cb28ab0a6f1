package kotlinx.coroutines.selects

import kotlin.PublishedApi
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * An implementation of [SelectInstance] which shuffles the list of registered clauses
 * _before_ trying to wait on them sequentially or return a result if some clause is already done.
 */
@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() : SelectImplementation<R>(null) {
    private val g: MutableList<ClauseData> = ArrayList()

    override fun SelectClause0.a(block: Function1<*, *>) {
        g.add(ClauseData(d(), c(), b(), i(), block, a()))
    }

    override fun SelectClause1.g(block: Function2<*, *, *>) {
        g.add(ClauseData(d(), c(), b(), null, block, a()))
    }

    override suspend fun p(): R {
        // Must run before super.p() so the clauses are already passed on in shuffled order.
        D()
        return super.p()
    }

    // the function runs promptly and never suspends
    private fun D() {
        try {
            // Shuffling before any clause is handed to x means no clause wins just by being
            // registered first.
            g.shuffle()
            for (clause in g) x(clause)
        } finally {
            // Cleared in finally so the buffered clauses are dropped even if registration throws.
            g.clear()
        }
    }
}
