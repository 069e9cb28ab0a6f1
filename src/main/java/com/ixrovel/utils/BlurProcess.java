/*
 * Package-private marker interface that declares no methods or constants.
 */
package com.ixrovel.utils;

interface BlurProcess {
}
