/*
 * Binder stub for the app set callback interface: onTransact screens each incoming transaction and
 * passes it on to W, which a subclass overrides to decode the call.
 */
package com.google.android.gms.internal.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb extends Binder implements IInterface {
    // Handled by subclasses.
    protected boolean W(int code, Parcel data, Parcel reply, int flags) {
        // Throwing null raises a NullPointerException, so any transaction that reaches a subclass
        // which does not override W fails.
        throw null;
    }

    protected zzb(String descriptor) {
        this.attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above LAST_CALL_TRANSACTION are system transactions.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
            if (handled) {
                return true;
            }
        } else {
            // enforceInterface throws a SecurityException when the caller's token differs from
            // this stub's descriptor.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // A system code that the base Binder does not handle also falls through to W.
        handled = this.W(code, data, reply, flags);
        return handled;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
