/*
 * Empty marker interface; implementing it adds no methods.
 */
package com.ixrovel.themelibrary

interface PrivateActivityFragmentListeners
