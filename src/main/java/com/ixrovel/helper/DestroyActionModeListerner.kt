/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.ixrovel.helper

interface DestroyActionModeListerner {
}
