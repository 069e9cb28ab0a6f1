/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ixrovel.music.widget;

public abstract class WidgetConfigBase {
}
