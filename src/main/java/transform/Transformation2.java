/*
 * A digest-keyed step that turns a resource into another at the requested size.
 */
package transform;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation2 extends Key {

    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
