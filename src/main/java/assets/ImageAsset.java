package assets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A picture at a URI the content resolver opens (content, file, android.resource). */
public class ImageAsset extends Asset {
    private static final ExecutorService DECODER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final Uri uri;
    private Bitmap decoded;

    public ImageAsset(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    /** Opens the picture's bytes; called off the main thread. */
    protected InputStream open() throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    @Override
    public void decodeBitmap(BitmapReceiver receiver) {
        if (decoded != null) {
            receiver.onBitmapDecoded(decoded);
            return;
        }
        DECODER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                // unreadable: the receiver gets null
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (result != null) {
                    decoded = result;
                }
                receiver.onBitmapDecoded(result);
            });
        });
    }

    /**
     * Shows placeholderColor behind imageView, then the picture in it; onLoaded runs once the
     * picture is shown. Nothing is shown, and onLoaded does not run, when the picture cannot be
     * read or the activity is gone by then.
     */
    public void loadInto(Activity activity, ImageView imageView, int placeholderColor, Runnable onLoaded) {
        imageView.setBackgroundColor(placeholderColor);
        decodeBitmap(bitmap -> {
            if (bitmap == null || activity.isDestroyed()) {
                return;
            }
            imageView.setImageBitmap(bitmap);
            if (onLoaded != null) {
                onLoaded.run();
            }
        });
    }
}
