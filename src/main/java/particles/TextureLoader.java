package particles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.render.GlUtils;

/** Loads a particle picture into a GL texture. */
final class TextureLoader {

    /**
     * Decodes the drawable resource unscaled and uploads it. bounds receives its width and height
     * (0 and 0 when it cannot be decoded). Returns the texture id.
     */
    static int loadTexture(Context context, int resId, int[] bounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        bounds[0] = bitmap == null ? 0 : bitmap.getWidth();
        bounds[1] = bitmap == null ? 0 : bitmap.getHeight();
        int texture = GlUtils.loadTexture(bitmap);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return texture;
    }

    private TextureLoader() {
    }
}
