package app.util.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache that evicts the least recently accessed entries first.
 */
public class LruCache
{
    private final Map map;

    /** Size of this cache in units. Not necessarily the number of elements. */
    private long currentSize;

    private final long initialMaxSize;
    private long maxSize;

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *            the maximum number of entries in the cache. For all other
     *            caches, this is the maximum sum of the sizes of the entries in
     *            this cache.
     */
    public LruCache(long maxSize)
    {
        // The true argument keeps access order, so get moves an entry to the end and iteration
        // starts at the least recently used.
        this.map = new LinkedHashMap(100, 0.75f, true);
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }

    private void trimToMaxSize()
    {
        trimToSize(maxSize);
    }

    public void evictAll()
    {
        trimToSize(0);
    }

    public synchronized Object get(Object key)
    {
        return map.get(key);
    }

    public synchronized long getMaxSize()
    {
        return maxSize;
    }

    /**
     * Returns the size of {@code value} in user-defined units.
     */
    protected int sizeOf(Object value)
    {
        return 1;
    }

    /**
     * Called for entries that are evicted, replaced by a different value, or
     * rejected because they are too large for the cache.
     */
    protected void onEntryEvicted(Object key, Object value)
    {
    }

    public synchronized Object put(Object key, Object value)
    {
        long v = sizeOf(value);
        // A value as large as maxSize or larger is never stored, and any existing value for the
        // key stays; with maxSize 10 a size-10 value is rejected and null returned.
        if (v >= maxSize)
        {
            onEntryEvicted(key, value);
            return null;
        }

        Object previous;
        if (value != null) currentSize += v;

        previous = map.put(key, value);
        if (previous != null)
        {
            currentSize -= sizeOf(previous);
            // Re-putting an equal value replaces it without an eviction callback.
            if (!previous.equals(value)) onEntryEvicted(key, previous);
        }

        // Trimming after the insert counts the new entry, which is the most recent and so is
        // evicted last.
        trimToMaxSize();

        return previous;
    }

    public synchronized Object remove(Object key)
    {
        Object previous = map.remove(key);
        if (previous != null) currentSize -= sizeOf(previous);
        return previous;
    }

    protected synchronized void trimToSize(long newMaxSize)
    {
        while (currentSize > newMaxSize)
        {
            Iterator i = map.entrySet().iterator();
            Map.Entry toEvict = (Map.Entry) i.next();
            Object value = toEvict.getValue();
            // sizeOf must return the same size for a value as when it was added, or currentSize
            // drifts.
            currentSize -= sizeOf(value);
            Object key = toEvict.getKey();
            i.remove();
            onEntryEvicted(key, value);
        }
    }
}
