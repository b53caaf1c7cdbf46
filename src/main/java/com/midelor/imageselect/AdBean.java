/*
 * A non-instantiable holder for one static method that takes an image-pick observer and an image
 * list.
 */
package com.midelor.imageselect;

import java.util.List;

/** The default handling of ActivityImagePickObserver.onImagesSelected. */
public final class AdBean {
    private AdBean() {
    }

    public static void dispatchImagesSelected(ActivityImagePickObserver observer, List images) {
    }
}
