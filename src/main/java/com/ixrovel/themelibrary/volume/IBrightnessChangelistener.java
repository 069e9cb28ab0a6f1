/*
 * Marker interface with no methods; implementing it requires no code.
 */
package com.ixrovel.themelibrary.volume;

public interface  IBrightnessChangelistener {
}
