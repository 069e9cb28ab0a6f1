/*
 * Declares an empty abstract class without any fields or methods.
 */
package com.ixrovel.themelibrary.notification;

public abstract class NotificationBeta {
}
