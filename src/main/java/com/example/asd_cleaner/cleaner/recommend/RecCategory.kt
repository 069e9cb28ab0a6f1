/*
 * Enumerates the three recommendation categories: SAFE, LARGE and OLD.
 */
package com.example.asd_cleaner.cleaner.recommend

enum class RecCategory { SAFE, LARGE, OLD }
