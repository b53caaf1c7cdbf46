package com.midelor.util;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

/**
 * Predicate delegating to isStaleOrSame with the given listener. Tested elements must be
 * WeakReference instances or the cast throws.
 */
public final class TimeListenerLookupPredicate implements Predicate {
    public final TimeTickUtil.TimeChangeListener listener;

    public TimeListenerLookupPredicate(TimeTickUtil.TimeChangeListener listener) {
        this.listener = listener;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        TimeTickUtil.TimeChangeListener listener = this.listener;
        return TimeTickUtil.isStaleOrSame(listener, (WeakReference) obj);
    }
}
