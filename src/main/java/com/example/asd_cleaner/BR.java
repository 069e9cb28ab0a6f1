/*
 * Empty holder class for the module's data-binding variable ids.
 */
package com.example.asd_cleaner;

public class BR {
}
