package assets;

import android.graphics.Bitmap;

/** A wallpaper's picture, read when asked. */
public abstract class Asset {

    /** Receives a decoded picture on the main thread; null when it could not be read. */
    public interface BitmapReceiver {
        void onBitmapDecoded(Bitmap bitmap);
    }

    /** Reads and decodes the picture off the main thread and hands it to receiver. */
    public abstract void decodeBitmap(BitmapReceiver receiver);
}
