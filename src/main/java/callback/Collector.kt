package callback

import model.AdBlockConverters

/** Receives the progress reports of an extraction, one emit per report. */
fun interface Collector {
    fun emit(result: AdBlockConverters)
}
