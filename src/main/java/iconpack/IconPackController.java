package iconpack;

import java.util.List;

/**
 * A store of one kind of icon option (shape, stroke, mask, back plate, colour, icon pack) in the
 * customization picker. Each store has its own load and save calls; these are the callbacks they
 * report through.
 */
public interface IconPackController {

    /** The result of saving or applying an option. */
    interface ApplyCallback {
        void onSuccess();

        /** The error may be null when the store only knows the save did not take. */
        void onError(Throwable throwable);
    }

    /** The result of loading the options of a store (T: the store's option type). */
    interface LoadCallback<T> {
        void onSuccess(List<T> options);

        void onError(Throwable throwable);
    }
}
