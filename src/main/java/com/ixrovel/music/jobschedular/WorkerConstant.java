/*
 * Holds two fixed notification title strings for shared use across the job scheduler package.
 */
package com.ixrovel.music.jobschedular;

public class WorkerConstant
{
   public static final CharSequence scanningNotificationsTitle = "Scanning Recent Notifications";
   public static final CharSequence recentAddedVideosTitle = "Recent added videos";
}
