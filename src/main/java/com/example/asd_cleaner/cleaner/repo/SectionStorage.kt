/*
 * Holds one storage category's type and its total storage as display text.
 */
package com.example.asd_cleaner.cleaner.repo

data class SectionStorage (val type: String, val totalStorage: String)
