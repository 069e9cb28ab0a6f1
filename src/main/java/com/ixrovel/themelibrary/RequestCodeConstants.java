/*
 * Declares no fields or methods; it has only the implicit default constructor.
 */
package com.ixrovel.themelibrary;

public class RequestCodeConstants {
}
