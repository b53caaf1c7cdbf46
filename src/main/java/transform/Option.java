/*
 * A named option with a default value and an updater that writes the key bytes and a chosen value
 * into a digest. Identity rests on the key alone: two options with the same key are equal whatever
 * their default or updater, so they share one slot in an Options map.
 */
package transform;

import app.util.cache.Preconditions;

import java.security.MessageDigest;

public final class Option {
    private static final Updater EMPTY_UPDATER = new Updater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    private final String key;
    /**
     * Encoded on first digest use; volatile so another thread sees the finished array, and two
     * threads racing just encode the same key twice.
     */
    private volatile byte[] keyBytes;
    private final Object value;
    private final Updater updater;

    private Option(String str, Object object, Updater updater) {
        key = Preconditions.checkNotEmpty(str);
        value = object;
        this.updater = (Updater) Preconditions.checkNotNull(updater);
    }

    public static Option of(String str, Object object, Updater updater) {
        return new Option(str, object,updater);
    }

    private static Updater emptyUpdater() {
        return EMPTY_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }

        return keyBytes;
    }

    /**
     * Options made here and by keyWithValue get an updater that writes nothing, so they never
     * change a digest.
     */
    public static Option keyOnly(String str) {
        return new Option(str, null, emptyUpdater());
    }

    public static Option keyWithValue(String key, Object object) {
        return new Option(key, object, emptyUpdater());
    }


    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Option) {
            Option option = (Option) obj;
            return key.equals(option.key);
        } else {
            return false;
        }
    }

    public void update(Object obj, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), obj, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key=\'" + key + "\'}";
    }

    public interface Updater {
        void update(byte[] keyBytes, Object value, MessageDigest messagedigest);
    }
}
