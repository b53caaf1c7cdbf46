/*
 * Client-side proxy for the app set service binder: W builds a request parcel headed by the
 * interface token, and U0 sends it and drops the reply, so calls made through this class get no
 * data back.
 */
package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zza implements IInterface {
    private final IBinder a;
    private final String b;

    protected final Parcel W() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.b);
        return parcel;
    }

    // Always sends transaction code 1; both parcels are recycled.
    protected final void U0(int code, Parcel data) {
        try {
            Parcel parcel = Parcel.obtain();

            try {
                this.a.transact(1, data, parcel, 0);
                parcel.readException();
            } finally {
                data.recycle();
                parcel.recycle();
            }

        } catch (Throwable e) {
            // rethrow never returns; its RuntimeException return type only lets this throw
            // statement compile, so a RemoteException from transact escapes without being
            // declared.
            throw rethrow(e);
        }
    }

    protected zza(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
