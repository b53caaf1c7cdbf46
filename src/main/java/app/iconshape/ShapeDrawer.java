/*
 * Bundles an icon shape, background and foreground shaders, a foreground flag and a ShowMode. Mask
 * bits replace arguments: 8 clears the foreground flag, and 16 derives the mode from that flag
 * after bit 8 is applied.
 */
package app.iconshape;

import display.ShowMode;

public final class ShapeDrawer implements DrawableShape {
   private final AdaptiveIconShape shape;
   private final Shader2 background;
   private final Shader2 foreground;
   private final boolean withForeground;
   private final ShowMode mode;

   public ShapeDrawer(AdaptiveIconShape shape, Shader2 back, Shader2 fore, boolean hasFore, ShowMode mode, int mask) {
       boolean foreFlag = hasFore;
       ShowMode modeFlag = mode;
      if((mask & 8) != 0) {
        foreFlag = false;
      }

      if((mask & 16) != 0) {
        // Mask 24 clears the flag first, so the mode becomes NORMAL whatever mode was passed.
        modeFlag = (foreFlag)
        	 ? ShowMode.WITH_FG
            : ShowMode.NORMAL;
      }

      this.shape = shape;
      this.background = back;
      this.foreground = fore;
      this.withForeground = foreFlag;
      this.mode = modeFlag ;
   }
}
