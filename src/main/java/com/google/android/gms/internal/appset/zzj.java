/*
 * Runnable that reads a time from its owner and, once the clock has passed it, calls zzl.e with
 * zzl.b of the owner; a value of -1 skips the check.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.common.util.DefaultClock;

final class zzj implements Runnable {
    final zzl a;

    @Override
    final public void run() {
        long deadline = a.a();
        if (deadline != -1L) {
            if (DefaultClock.getInstance().currentTimeMillis() > deadline) {
                zzl.e(zzl.b(a));
            }

        }
    }

    zzj(zzl owner, zzi unused) {
        this.a = owner;
    }
}
