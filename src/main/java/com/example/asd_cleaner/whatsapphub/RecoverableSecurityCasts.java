/*
 * Casts any object to RecoverableSecurityException; any other type throws ClassCastException, and
 * null passes through as null.
 */
package com.example.asd_cleaner.whatsapphub;

import android.app.RecoverableSecurityException;

public abstract class RecoverableSecurityCasts {

    public static RecoverableSecurityException castToRecoverableSecurityException(Object value) {
        return (RecoverableSecurityException) value;
    }
}
