/*
 * Declares an empty class with no members.
 */
package com.isseiaoki.simplecropview.util

class ResUtil
