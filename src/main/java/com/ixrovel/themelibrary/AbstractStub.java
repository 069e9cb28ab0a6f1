/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ixrovel.themelibrary;

public abstract class AbstractStub {
}
