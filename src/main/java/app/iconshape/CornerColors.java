/*
 * Holds four corner colour ints with getters, value equality over all four and a readable
 * toString. The masked constructor fills omitted corners from other corners, while the plain one
 * stores its arguments as given.
 */
package app.iconshape;

public class CornerColors {
  int topLeft;
  int bottomRight;
  final int bottomLeft;
  final int topRight;

  public CornerColors(int topLeft, int bottomLeft, int topRight, int bottomRight, int mask) {
    // Bits in the mask mark omitted arguments, which fall back to other corners
    if((mask & 2) != 0) {
      bottomLeft = topLeft;
    }
    int topRightValue = (mask & 4) != 0 ? topLeft : topRight;
    int bottomRightValue = (mask & 8) != 0 ? bottomLeft : bottomRight;

    this.topLeft = topLeft;
    this.bottomLeft = bottomLeft;
    this.topRight = topRightValue;
    this.bottomRight = bottomRightValue;
  }

  /**
   * Stores each corner as given, with no fallback.
   */
  public CornerColors(int topLeft, int bottomLeft, int topRight, int bottomRight) {
    this.topLeft = topLeft;
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
  }


  public final int getTopLeft() {
    return this.topLeft;
  }

  public final int getBottomRight() {
    return this.bottomRight;
  }

  public final int getBottomLeft() {
    return this.bottomLeft;
  }

  public final int getTopRight() {
    return this.topRight;
  }
  
  /**
   * Equal only to another CornerColors whose four values all match, the same fields hashCode uses.
   */
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(!(other instanceof CornerColors)) {
      return false;
    } else {
      CornerColors colors = (CornerColors)other;
      if(this.topLeft != colors.topLeft) {
        return false;
      } else if(this.bottomLeft != colors.bottomLeft) {
        return false;
      } else if(this.topRight != colors.topRight) {
        return false;
      } else {
        return this.bottomRight == colors.bottomRight;
      }
    }
  }
    
  /**
   * Folds the four values with multiplier 31 in the order equals checks them; overflow simply
   * wraps.
   */
  public int hashCode() {
    int result = this.topLeft;
    result = result * 31 + this.bottomLeft;
    result = result * 31 + this.topRight;
    return result * 31 + this.bottomRight;
  }
 
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("CornerColors(topLeft=");
    builder.append(this.topLeft);
    builder.append(", bottomLeft=");
    builder.append(this.bottomLeft);
    builder.append(", topRight=");
    builder.append(this.topRight);
    builder.append(", mBottomRight=");
    builder.append(this.bottomRight);
    builder.append(')');
    return builder.toString();
  }
}
