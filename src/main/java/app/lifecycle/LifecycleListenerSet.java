/*
 * Keeps a weakly held set of Glide lifecycle listeners and fans each onStart, onStop and onDestroy
 * call out to them. Callers register and unregister listeners through addListener and
 * removeListener. The three callbacks walk the list that QueueFactory.snapshot returns for the set
 * rather than the set itself, and getListeners hands out that same kind of list.
 */
package app.lifecycle;

import com.bumptech.glide.manager.LifecycleListener;
import app.util.cache.QueueFactory;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerSet implements LifecycleObserver {
    /**
     * Backed by a WeakHashMap, so a listener drops out once nothing else holds it strongly, and
     * adding the same listener twice keeps a single entry.
     */
    private final Set listeners = Collections.newSetFromMap(new WeakHashMap<>());

    public void clearListeners() {
        listeners.clear();
    }

    public List getListeners() {
        return QueueFactory.snapshot(listeners);
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        for (LifecycleListener listener : (List<LifecycleListener>) QueueFactory.snapshot(listeners)) {
            listener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleListener listener : (List<LifecycleListener>) QueueFactory.snapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleListener listener : (List<LifecycleListener>) QueueFactory.snapshot(listeners)) {
            listener.onStop();
        }
    }
}
