/*
 * Plain class with no fields or methods.
 */
package com.ixrovel.music;

public class BR {}
