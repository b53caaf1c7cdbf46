/*
 * Keeps one float per index, a per-index weight that defaults to 1, and a running min and max that
 * only addSample updates. The count methods report how many slots reach a threshold, either
 * plainly or weighted.
 */
package app.iconshape;

class RangeTracker {
   float max;
   float min;
   float[] values;
   float[] weights;

   RangeTracker(int size) {
      this.max = this.min = 0.0F;
      this.values = new float[size];
      this.weights = new float[size];
      java.util.Arrays.fill(this.weights, 1.0F);
   }

   void setWeight(int index, float weight) {
      this.weights[index] = weight;
   }

   /** Like countAtLeast, with each slot counted by its weight. */
   int countAbove(float threshold) {
      float count = 0;
      for (int index = 0; index < this.values.length; ++index) {
         if (this.values[index] >= threshold) {
            count += this.weights[index];
         }
      }
      // The weighted sum is truncated: weight 0.5 on three matching slots gives 1.5, returned as
      // 1.
      return (int) count;
   }

   /** How far the samples spread: the range between the smallest and largest. */
   float deviation() {
      return this.getRange();
   }

   void addSample(int index, float value) {
      // While min and max are both 0 the tracker counts as empty, so this sample seeds both.
      if(this.min == 0.0F && this.max == 0.0F) {
         this.max = value;
         this.min = value;
      }

      if(value < this.min) {
         this.min = value;
      }

      if(value > this.max) {
         this.max = value;
      }

      this.setValue(index, value);
   }

   int countAtLeast(float threshold) {
      int index = 0;

      int count;
      for(count = 0; index < this.values.length; ++index) {
         if(this.values[index] >= threshold) {
            ++count;
         }
      }

      return count;
   }

   float getRange() {
      return this.max - this.min;
   }

   /**
    * Writes the slot only; min and max stay as they are.
    */
   void setValue(int index, float value) {
      this.values[index] = value;
   }
}
