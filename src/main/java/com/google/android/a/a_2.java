/*
 * Client-side proxy over a remote IBinder. A subclass calls E to get a parcel that starts with the
 * interface token held in b, writes its arguments, then calls F, which sends the parcel as
 * transaction code 1 and returns the reply after rethrowing any exception the remote side wrote.
 */
package com.google.android.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public class a_2 implements IInterface {
    
    @NonNull
    private final IBinder a;
    
    @NonNull
    private final String b;
    
    protected final Parcel E() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(b);
        return parcel;
    }
    
    protected final Parcel F(@NonNull final Parcel data) {
        final Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call synchronous, so reply is filled when transact returns.
            a.transact(1, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } catch (RemoteException e) {
            reply.recycle();
            // Passed on unchecked, as the method declares no checked exceptions.
            throw sneakyThrow(e);
        } finally {
            // data is recycled on every path, so the caller must not touch it after F; the
            // returned reply belongs to the caller.
            data.recycle();
        }
        return reply;
    }
    
    protected a_2(@NonNull final IBinder remote) {
        super();
        this.a = remote;
        this.b = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }
    
    @NonNull
    @Override
    public final IBinder asBinder() {
        return a;
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
