/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package com.ixrovel.themelibrary.ui;

public abstract class UiSupportBase {
}
