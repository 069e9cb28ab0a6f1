/*
 * Declares an empty abstract base type with no members or behavior of its own.
 */
package com.ixrovel.systemcompat;

public abstract class CompatBase {
}
