/*
 * Predicate over WeakReference elements that forwards each test to TimeTickUtil.isSameListener
 * with the listener captured at construction. Testing an element that is not a WeakReference makes
 * the cast throw ClassCastException.
 */
package com.midelor.util;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

public final class TimeListenerRemovalPredicate implements Predicate {
               /**
                * Set once at construction and compared against every tested reference.
                */
               public final TimeTickUtil.TimeChangeListener listener;

               public TimeListenerRemovalPredicate(TimeTickUtil.TimeChangeListener listener) {
                              this.listener = listener;
               }

               @Override // java.util.function.Predicate
               public final boolean test(Object obj) {
                              TimeTickUtil.TimeChangeListener listener = this.listener;
                              return TimeTickUtil.isSameListener(listener, (WeakReference) obj);
               }
}
