/*
 * Holds chosen values for Option keys and answers reads with the option's default when no value
 * was set. Its digest feeds each stored entry through that option's updater in map order, and
 * equality compares the stored maps.
 */
package transform;

import androidx.collection.ArrayMap;

import app.util.cache.HashCachingArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final ArrayMap values = new HashCachingArrayMap();

    public Options() {

    }

    private static void updateOption(Option option, Object value, MessageDigest messageDigest) {
        option.update(value, messageDigest);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            updateOption(option, value, messageDigest);
        }
    }


    public Object get(Option option) {
        // containsKey is used rather than a null check, so an explicitly stored null is returned
        // instead of the default.
        if (values.containsKey(option)) {
            return values.get(option);
        } else {
            return option.getValue();
        }
    }

    public void putAll(Options options) {
        values.putAll(options.values);
    }

    /**
     * A key equal to an existing one replaces its value; returns this so calls can be chained.
     */
    public Options set(Option option, Object value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            Options options = (Options) obj;
            return values.equals(options.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + "}";
    }
}
