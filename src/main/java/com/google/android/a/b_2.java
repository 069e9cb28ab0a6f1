/*
 * Server-side Binder base. onTransact checks the interface token for application codes and passes
 * every call it does not finish itself to E, which subclasses override.
 */
package com.google.android.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public class b_2 extends Binder implements IInterface {
    // Subclasses override this to handle incoming calls.
    protected boolean E(int code, Parcel data, Parcel reply) {
        throw new NullPointerException();
    }
    
    @Override
    public final boolean onTransact(final int code, @NonNull final Parcel data,
                                    @NonNull final Parcel reply,
                                    final int flags) throws RemoteException {
        // 16777215 is Binder.LAST_CALL_TRANSACTION; higher codes are system transactions that
        // Binder handles first.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws a SecurityException when the caller's token differs from the
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        
        return E(code, data, reply);
    }
    
    @NonNull
    @Override
    public final IBinder asBinder() {
        return this;
    }
}
