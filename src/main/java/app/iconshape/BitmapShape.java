package app.iconshape;

import android.graphics.Bitmap;

public final class BitmapShape implements Shader2 {
   private final Bitmap bitmap;
   private final int flags;
   private final float size;

   /**
    * Only bit 2 of src is read; pad is not stored.
    */
   public BitmapShape(Bitmap bitmap, float defaultSize, int pad, int src) {
      // Bit 2 of the mask means the size was omitted and the bitmap width is used
      float mySize = (float)(((src & 2) != 0) ? bitmap.getWidth() : defaultSize);
      this.bitmap = bitmap;
      this.size = mySize;
      this.flags = 0;
   }
}
