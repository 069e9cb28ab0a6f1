/*
 * Declares a public class that has no fields, methods or constructors.
 */
package com.ixrovel.themelibrary;

public class ConstantStrings {
}
