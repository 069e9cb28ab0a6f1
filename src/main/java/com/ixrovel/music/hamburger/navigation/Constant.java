/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovel.music.hamburger.navigation;

public class Constant {
}
