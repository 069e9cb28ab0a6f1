/*
 * Carries a reason string, and equality and hashing depend only on that reason, so two instances
 * with the same text compare equal.
 */
package com.vungle.ads.internal.embeddedbrowser

/**
 * Resolution for a browser config that could not be used; [reason] describes the problem.
 */
internal class InvalidResolution(
    val reason: String,
) : c0() {
    override fun toString(): String = "Invalid(reason=$reason)"

    override fun equals(other: Any?): Boolean =
        this === other || (other is InvalidResolution && reason == other.reason)

    override fun hashCode(): Int = reason.hashCode()
}
