/*
 * Exception type carrying only a message string, used for ad tracking errors.
 */
package com.example.game_lib

class AdTrackingException(s: String) : Exception(s)
