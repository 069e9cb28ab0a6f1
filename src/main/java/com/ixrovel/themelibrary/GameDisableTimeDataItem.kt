/*
 * Declares an empty class with no properties or methods.
 */
package com.ixrovel.themelibrary

class GameDisableTimeDataItem
