/*
 * Corner treatments that RoundedCornerShape.buildPath draws as a straight cut, a quarter arc or a
 * cubic curve.
 */
package app.iconshape;

public enum CornerStyle {
    CROP("CROP",0),
    ROUND("ROUND",1),
    SQUIRCLE("SQUIRCLE",2);


   private String label;
   private int code;

    private CornerStyle(String label, int code) {
        this.label =  label;
        this.code =  code;
    }



}
