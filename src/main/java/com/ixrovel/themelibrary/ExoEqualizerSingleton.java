/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixrovel.themelibrary;

public final class ExoEqualizerSingleton {
}
