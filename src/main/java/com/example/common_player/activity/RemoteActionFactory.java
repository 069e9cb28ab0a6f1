/*
 * Builds a platform RemoteAction by passing icon, title, content description and pending intent
 * straight to its constructor, in that order, without checking or changing them.
 */
package com.example.common_player.activity;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public abstract class RemoteActionFactory {

    public static RemoteAction create(
            Icon icon,
            CharSequence title,
            CharSequence contentDescription,
            PendingIntent actionIntent
    ) {
        return new RemoteAction(icon, title, contentDescription, actionIntent);
    }
}
