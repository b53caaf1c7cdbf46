/*
 * Client-side proxy over a Binder: W starts a request parcel headed by the interface token, the
 * caller writes its arguments into it, and U0 sends it over the wrapped binder and returns the
 * reply, which the caller then owns and must recycle.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder a;
    private final String b;

    protected final Parcel W() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.b);
        return parcel;
    }

    // Sends the request and returns the reply; the request parcel is always recycled.
    protected final Parcel U0(int code, Parcel data) throws RemoteException {
        Parcel parcel = Parcel.obtain();

        try {
            // Flags of 0 make this a blocking two-way call, and readException rethrows any
            // exception the remote side wrote into the reply.
            this.a.transact(code, data, parcel, 0);
            parcel.readException();
        } catch (RuntimeException e) {
            parcel.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return parcel;
    }

    protected zza(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }
}
