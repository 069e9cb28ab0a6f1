/*
 * Reports whether an object is a RecoverableSecurityException; a null argument gives false,
 * because instanceof is false for null.
 */
package com.example.asd_cleaner.whatsapphub;

import android.app.RecoverableSecurityException;

public abstract class RecoverableSecurityChecks {

    public static boolean isRecoverableSecurityException(Object throwable) {
        return throwable instanceof RecoverableSecurityException;
    }
}
