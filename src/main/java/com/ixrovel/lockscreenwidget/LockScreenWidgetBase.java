/*
 * Abstract class with no members, usable only as a supertype.
 */
package com.ixrovel.lockscreenwidget;

public abstract class LockScreenWidgetBase {}
