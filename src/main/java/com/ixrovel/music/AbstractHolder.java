/*
 * Empty abstract class; it declares no state and no behaviour.
 */
package com.ixrovel.music;

public abstract class AbstractHolder {
}
