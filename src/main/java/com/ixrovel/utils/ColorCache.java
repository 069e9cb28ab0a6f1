/*
 * Public class with no fields or methods, so it holds no state.
 */
package com.ixrovel.utils;

public class ColorCache {
}
