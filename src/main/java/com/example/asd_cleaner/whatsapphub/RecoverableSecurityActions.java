/*
 * Returns the user action held by a RecoverableSecurityException, which lets the user grant the
 * access that was refused.
 */
package com.example.asd_cleaner.whatsapphub;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

public abstract class RecoverableSecurityActions {

    public static RemoteAction getRecoverableAction(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }
}
