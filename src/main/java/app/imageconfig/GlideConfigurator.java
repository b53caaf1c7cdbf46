/*
 * Declares two hooks: applyOptions receives a GlideBuilder to adjust, and registerComponents
 * receives the Glide instance and its Registry.
 */
package app.imageconfig;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public interface GlideConfigurator {
    void applyOptions(Context context, GlideBuilder builder);

    void registerComponents(Context context, Glide glide, Registry registry);
}
