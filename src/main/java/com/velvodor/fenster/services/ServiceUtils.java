/*
 * Holds two shared mutable static values: notification id 100 and action flag 1.
 */
package com.velvodor.fenster.services;

public class ServiceUtils {

    public static int notificationId = 100;
    public static int actionFlag = 1;

}
