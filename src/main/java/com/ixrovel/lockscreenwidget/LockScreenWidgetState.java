/*
 * Abstract class with no fields or methods; it cannot be instantiated directly.
 */
package com.ixrovel.lockscreenwidget;

public abstract class LockScreenWidgetState {}
