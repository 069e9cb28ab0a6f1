/*
 * Empty class in this package that declares no fields, methods or constructors.
 */
package com.valvivia.premium;

public class BR {
}
