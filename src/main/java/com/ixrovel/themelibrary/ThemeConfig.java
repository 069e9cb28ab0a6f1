/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovel.themelibrary;

public class ThemeConfig {

}
