/*
 * Samples edge pixels of a square icon of side size and judges the outline they trace. Each
 * addSample call records the strongest and last near-opaque colour and the cross coordinate at
 * nine evenly spaced checkpoints. It also records how far the pixel sits inside four candidate
 * outlines (circle, square, wide and tall rectangle), each in its own RangeTracker. checkUniform
 * and checkEdgeValid read only the checkpoints addSample filled, so they are meaningful once
 * sampling has covered those positions.
 */
package app.iconshape;

import android.graphics.Color;

class ColorBandSampler {
   /**
    * Cross coordinate seen at each checkpoint position; an entry stays 0 until a sample lands
    * exactly on its position.
    */
   int [] checkpoints;
   RangeTracker diagonal;
   RangeTracker horizontal;
   /**
    * Last sampled colour whose alpha is at least 240, or 0 if none was.
    */
   int opaqueColor;
   RangeTracker mixedA;
   RangeTracker mixedB;
   int size;
   /**
    * Colour with the highest alpha so far; a tie keeps the earlier one.
    */
   int strongestColor;

   ColorBandSampler(int size) {
      this.opaqueColor = this.strongestColor = 0;
      this.checkpoints = new int[9];
      this.size = size;
      this.diagonal = new RangeTracker(size);
      this.horizontal = new RangeTracker(size);
      this.mixedA = new RangeTracker(size);
      this.mixedB = new RangeTracker(size);
      // An odd length leaves exactly one middle index, which isEdgeValid uses as the meeting point
      // of its two walks.
      if(this.checkpoints.length % 2 != 1) {
         throw new IllegalStateException("Checkpointresults must have odd size");
      }
   }

   private final boolean isUniform() {
      // The allowed step between neighbours grows with size and is at least 1; size 100 gives 3.
      int tolerance = Math.max(1, this.size / 32);
      int previous = 0;

      for(int index = 0; index < this.checkpoints.length; ++index) {
         // The first entry is compared with itself, so it always passes.
         if(index == 0) {
            previous = this.checkpoints[index];
         }

         if(Math.abs(this.checkpoints[index] - previous) > tolerance) {
            return false;
         }

         previous = this.checkpoints[index];
      }

      return true;
   }

   static boolean checkUniform(ColorBandSampler sampler) {
      return sampler.isUniform();
   }

   static boolean checkEdgeValid(ColorBandSampler sampler, boolean reversed) {
      return sampler.isEdgeValid(reversed);
   }

   // Walks the checkpoints from both ends towards the middle; both sides must move strictly in one direction
   private boolean isEdgeValid(boolean reversed) {
      int tolerance = Math.max(1, this.size / 32);
      int previousEnd;
      // Both walks start from the near edge, 0, or from size when reversed.
      if(reversed) {
         previousEnd = this.size;
      } else {
         previousEnd = 0;
      }

      int previousStart;
      if(reversed) {
         previousStart = this.size;
      } else {
         previousStart = 0;
      }

      // For nine checkpoints index runs 0 to 4 while mirror runs 8 down to 4, so the last pass
      // compares the middle entry with itself.
      for(int index = 0; index < this.checkpoints.length / 2 + 1; ++index) {
         int mirror = this.checkpoints.length - 1 - index;
         if(reversed) {
            if(this.checkpoints[index] > previousStart || this.checkpoints[mirror] > previousEnd) {
               return false;
            }
         } else {
            if(this.checkpoints[index] < previousStart) {
               return false;
            }

            if(this.checkpoints[mirror] < previousEnd) {
               return false;
            }
         }

         // Outside the middle an unchanged value fails, so a first checkpoint equal to the start
         // value (0, or size when reversed) already fails.
         if(index != this.checkpoints.length / 2 && (this.checkpoints[index] == previousStart || this.checkpoints[mirror] == previousEnd)) {
            return false;
         }

         previousStart = this.checkpoints[index];
         previousEnd = this.checkpoints[mirror];
         // The gap between the two sides may narrow by one tolerance per step: with size 100,
         // index 0 allows 27 and index 3 allows 18.
         if(Math.abs(previousStart - previousEnd) > (this.checkpoints.length - index) * tolerance) {
            return false;
         }
      }

      return true;
   }

   void addSample(int color, int x, int y, boolean vertical) {
      if(Color.alpha(this.strongestColor) < Color.alpha(color)) {
         this.strongestColor = color;
      }

      if(Color.alpha(color) >= 240) {
         this.opaqueColor = color;
      }

      // Radii are fractions of a 192-unit design; size 192 gives 76, 64, 88 and 88.
      float innerRadius = (float)this.size * 152.0F / 192.0F / 2.0F;
      float shortRadius = (float)this.size * 128.0F / 192.0F / 2.0F;
      float longRadius = (float)this.size * 176.0F / 192.0F / 2.0F;
      float circleRadius = (float)this.size * 176.0F / 192.0F / 2.0F;
      float distanceX = Math.abs((float)this.size / 2.0F - (float)x);
      float distanceY = Math.abs((float)this.size / 2.0F - (float)y);
      // position indexes the trackers' arrays of length size, so it must lie in 0 to size-1.
      int position;
      if(vertical) {
         position = y;
      } else {
         position = x;
      }

      // The stored value is the coordinate across the scan direction.
      int value = x;
      if(!vertical) {
         value = y;
      }

      // Checkpoint i sits at size*(i+1)/10 with integer division; size 100 gives positions 10
      // through 90.
      for(int index = 0; index < this.checkpoints.length; ++index) {
         if(position == this.size * (index + 1) / (this.checkpoints.length + 1)) {
            this.checkpoints[index] = value;
         }
      }

      // On the centre row or column one distance is zero and the ratios below would divide by it,
      // so a fixed 1.8 is stored instead, leaving min and max untouched.
      if(distanceX <= 0.0F || distanceY <= 0.0F) {
         this.diagonal.setValue(position, 1.8F);
         this.horizontal.setValue(position, 1.8F);
         this.mixedA.setValue(position, 1.8F);
         this.mixedB.setValue(position, 1.8F);
      } else {
         // Each ratio is 1 inside its outline and below 1 outside; size 192 at (20,30) gives
         // circle 0.874, square 1, wide 0.842 and tall 0.970.
         float circleRatio = Math.min(1.0F, circleRadius / (float)Math.sqrt((double)(distanceX * distanceX + distanceY * distanceY)));
         float squareRatio = Math.min(1.0F, Math.min(innerRadius / distanceY, innerRadius / distanceX));
         float wideRatio = Math.min(1.0F, Math.min(shortRadius / distanceX, longRadius / distanceY));
         float tallRatio = Math.min(1.0F, Math.min(longRadius / distanceX, shortRadius / distanceY));
         this.diagonal.addSample(position, circleRatio);
         this.horizontal.addSample(position, squareRatio);
         this.mixedA.addSample(position, wideRatio);
         this.mixedB.addSample(position, tallRatio);
      }

   }
}
