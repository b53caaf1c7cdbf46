/*
 * Remote call that casts the client's service to zzg and calls V0 with an appset.zza built from
 * two nulls and a zzo that ties the parent zzp to the task's completion source.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzm implements RemoteCall {
    public final zzp a;

    @Override
    public final void accept(Object client, Object completion) {
        zzp parent = this.a;
        zzd gmsClient = (zzd)client;
        TaskCompletionSource source = (TaskCompletionSource)completion;
        ((zzg)gmsClient.getService()).V0(new com.google.android.gms.appset.zza((String)null, (String)null), new zzo(parent, source));
    }

    public zzm(zzp parent) {
        this.a = parent;
    }
}
