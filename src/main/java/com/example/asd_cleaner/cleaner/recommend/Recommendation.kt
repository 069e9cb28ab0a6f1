package com.example.asd_cleaner.cleaner.recommend

/**
 * One card's worth of data: which category, how many files back it, and
 * their total size in bytes.
 */
data class Recommendation(val kind: RecKind, val count: Int, val bytes: Long)
