/*
 * Declares an empty abstract class that only subclasses can instantiate.
 */
package org.chromium.net.impl;

public abstract class l1 {
}
