package com.midelor.imageselect;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An activity that can let the user pick images for a view or screen: it registers the pickers
 * in onCreate (register), launches a pick for an observer (launchImagePick, launchMultiImagePick)
 * and hands the result to that observer (deliverImage, deliverImages).
 */
public interface ActivityImagePickObservable {

    /** Launches a single-image pick whose result goes to the observer. */
    void setImagePickObserver(ActivityImagePickObserver observer);

    void onImagePicked(Uri uri);

    void onImagesPicked(List images);

    /** The pickers and the observer waiting for a result, per observable. */
    final class Pickers {
        ActivityResultLauncher<PickVisualMediaRequest> single;
        ActivityResultLauncher<PickVisualMediaRequest> multiple;
        ActivityImagePickObserver pending;

        static final Map<ActivityImagePickObservable, Pickers> ALL = new WeakHashMap<>();

        private Pickers() {
        }
    }

    /** Registers the pickers; the activity must call it before it is started (in onCreate). */
    static void register(ActivityImagePickObservable observable, AppCompatActivity activity) {
        Pickers pickers = new Pickers();
        pickers.single = activity.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                uri -> observable.onImagePicked(uri));
        pickers.multiple = activity.registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(10),
                uris -> observable.onImagesPicked(uris));
        synchronized (Pickers.ALL) {
            Pickers.ALL.put(observable, pickers);
        }
    }

    static void unregister(ActivityImagePickObservable observable) {
        Pickers pickers;
        synchronized (Pickers.ALL) {
            pickers = Pickers.ALL.remove(observable);
        }
        if (pickers != null) {
            pickers.single.unregister();
            pickers.multiple.unregister();
        }
    }

    static void launchImagePick(ActivityImagePickObservable observable, ActivityImagePickObserver observer) {
        launch(observable, observer, false);
    }

    static void launchMultiImagePick(ActivityImagePickObservable observable, ActivityImagePickObserver observer) {
        launch(observable, observer, true);
    }

    static void launch(ActivityImagePickObservable observable, ActivityImagePickObserver observer, boolean multiple) {
        Pickers pickers;
        synchronized (Pickers.ALL) {
            pickers = Pickers.ALL.get(observable);
        }
        if (pickers == null) {
            return;
        }
        pickers.pending = observer;
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
        (multiple ? pickers.multiple : pickers.single).launch(request);
    }

    /** Gives the picked image to the waiting observer; a null uri (pick cancelled) is passed on too. */
    static void deliverImage(ActivityImagePickObservable observable, Uri uri) {
        ActivityImagePickObserver observer = take(observable);
        if (observer != null) {
            observer.onImagePicked(uri);
        }
    }

    static void deliverImages(ActivityImagePickObservable observable, List images) {
        ActivityImagePickObserver observer = take(observable);
        if (observer != null) {
            observer.onImagesPicked(images == null ? new ArrayList<>() : images);
        }
    }

    static ActivityImagePickObserver take(ActivityImagePickObservable observable) {
        synchronized (Pickers.ALL) {
            Pickers pickers = Pickers.ALL.get(observable);
            if (pickers == null) {
                return null;
            }
            ActivityImagePickObserver observer = pickers.pending;
            pickers.pending = null;
            return observer;
        }
    }
}
