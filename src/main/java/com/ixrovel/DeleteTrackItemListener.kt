/*
 * Declares an empty interface with no members to implement.
 */
package com.ixrovel

interface DeleteTrackItemListener
