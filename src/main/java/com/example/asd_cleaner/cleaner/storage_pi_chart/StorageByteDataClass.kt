/*
 * Pairs a storage category name with its size in bytes.
 */
package com.example.asd_cleaner.cleaner.storage_pi_chart

class StorageByteDataClass(val type:String, val bytes:Long)
