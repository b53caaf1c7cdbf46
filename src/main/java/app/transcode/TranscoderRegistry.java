/*
 * Picks the transcoder that turns a decoded class into a wanted result class. If the decoded class
 * already fits the wanted class, the shared identity transcoder is returned. Otherwise entries are
 * scanned in registration order and the first match wins, so an earlier registration shadows a
 * later one. Every method is synchronized on the registry, so registration and lookup may come
 * from different threads.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    private final List<TranscoderRegistry.TranscoderEntry> transcoders = new ArrayList<>();

    public synchronized ResourceTranscoder getTranscoder(Class<?> decodedClass, Class<?> wantedResultClass) {
        if (wantedResultClass.isAssignableFrom(decodedClass)) {
            return IdentityTranscoder.get();
        }

        // For example, an entry for Drawable to byte[] matches a query for BitmapDrawable to
        // byte[], since Drawable accepts the subclass and byte[] fits the wanted class.
        for (TranscoderRegistry.TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.handles(decodedClass, wantedResultClass)) {
                return entry.transcoder;
            }
        }

        throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to "
                + wantedResultClass);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Class<?>> getTranscodeClasses(
            Class<?> decodedClass, Class<?> resultClass) {
        List<Class<?>> result = new ArrayList<>();
        if (resultClass.isAssignableFrom(decodedClass)) {
            result.add(resultClass);
            return result;
        }
        for (TranscoderRegistry.TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.handles(decodedClass, resultClass)) {
                // Each matching entry adds resultClass itself, not the entry's own result class,
                // so two matches yield the same class twice.
                result.add(resultClass);
            }
        }
        return result;
    }

    public synchronized <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, ResourceTranscoder transcoder) {
        transcoders.add(new TranscoderRegistry.TranscoderEntry<>(decodedClass, transcodedClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> decodedClass;

        private final Class<R> resultClass;
        final ResourceTranscoder transcoder;

        TranscoderEntry(Class<Z> decodedClass, Class<R> resultClass, ResourceTranscoder transcoder) {
            this.decodedClass = decodedClass;
            this.resultClass = resultClass;
            this.transcoder = transcoder;
        }

        public boolean handles(Class<?> decodedClassQuery, Class<?> transcodedClassQuery) {
            return decodedClass.isAssignableFrom(decodedClassQuery) && transcodedClassQuery
                    .isAssignableFrom(resultClass);
        }
    }
}
