/*
 * Caches ArrayMap's hash code in a field after the first hashCode call. Each overridden mutating
 * method (clear, put, putAll, removeAt, setValueAt) resets the field to 0, so the next hashCode
 * call recomputes it from the current entries.
 */
package app.util.cache;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An {@link ArrayMap} that caches its hash code until the map is modified.
 */
public final class HashCachingArrayMap extends ArrayMap
{
    private int cachedHash;

    @Override
    public void clear()
    {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode()
    {
        // 0 means "not cached", so a map whose computed hash is 0, such as an empty one,
        // recomputes it on every call.
        if (cachedHash == 0) cachedHash = super.hashCode();
        return cachedHash;
    }

    @Override
    public Object put(Object key, Object value)
    {
        cachedHash = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap array)
    {
        cachedHash = 0;
        super.putAll(array);
    }

    @Override
    public Object removeAt(int index)
    {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value)
    {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }
}
