/*
 * Interface declaring no methods, usable only as a type.
 */
package com.ixrovel.music;

public interface CloseDrawerListener {}
