/*
 * Runs an ad load under a time limit and turns its outcome into a flow of results. a() first fills
 * trace and shared request data from inherited state, then runs kl1 inside withTimeout. A success
 * result hands its flow to il1. An error result, or a timeout, is reported through j with info
 * from e, and comes back as a one-item flow pairing the error with that info.
 */
package dramerex

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

public class ll1(requestId: String, requestCode: Int, adSourceResponseInfoCollector: cc, transactionRequester: v34, transactionRenderer: em2, traceMetaSet: s24, internalAdRequestEventEmitter: xl1, flags: iz0, internalAdLoadEventEmitter: cl1) : bt(requestId, requestCode, traceMetaSet, internalAdRequestEventEmitter), fl1 {
	val e: cc = adSourceResponseInfoCollector
	val f: v34 = transactionRequester
	val g: em2 = transactionRenderer
	val h: s24 = traceMetaSet
	val i: iz0 = flags
	val j: cl1 = internalAdLoadEventEmitter

	@Suppress("UNCHECKED_CAST")
	public suspend override fun a(): Any {
		val traceMeta = p24.a()
		traceMeta.a = this.c
		val sharedData = this.c.b
		sharedData.a = this.a
		sharedData.c = this.b
		d.c()
		val result: z21 = try {
			// The load timeout flag falls back to five minutes.
			val load_timeout = this.i.a("gads:load_timeout:milliseconds", 5.toDuration(DurationUnit.MINUTES), ys.j) as Duration
			// If kl1 runs past the limit, withTimeout cancels it and throws
			// TimeoutCancellationException, which the catch below turns into a returned value
			// rather than letting it escape.
			withTimeout(load_timeout, kl1(this, null) as suspend CoroutineScope.() -> z21)
		} catch (timeoutCancellationException: TimeoutCancellationException) {
			val info3 = this.e.a()
			val timeoutError = v21(timeoutCancellationException, 1)
			val emit2 = this.j
			emit2.a(timeoutError, info3)
			return flowOf(Pair(timeoutError, info3))
		}
		// Only the two result kinds u21 and m21 are handled; any other z21 reaches the throw.
		if (result is u21) {
			val successFlow = result.b as Flow<*>
			return il1(successFlow, this)
		} else if (result is m21) {
			val info2 = this.e.a()
			val emit = this.j
			emit.a(result, info2)
			return flowOf(Pair(result, info2))
		}
		throw NoWhenBranchMatchedException()
	}
}
