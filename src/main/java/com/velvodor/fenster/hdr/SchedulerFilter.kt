/*
 * Filter choices for the scheduler, including LAST_USED and NONE.
 */
package com.velvodor.fenster.hdr

enum class SchedulerFilter {
    LAST_USED,
    HDR,
    ULTRA_CLEAR,
    WARM_GLOW,
    CINEMATIC,
    ARCTIC_BLUE,
    CLEAR,
    NONE
}
