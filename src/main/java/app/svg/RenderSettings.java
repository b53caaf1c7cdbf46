/*
 * Holds optional rendering settings; each has-method reports whether its value was set, and the
 * copy constructor lets one set of settings seed another.
 */
package app.svg;

@SuppressWarnings("WeakerAccess")
public class RenderSettings {
  CssParser.Rules  style    = null;
  Paint            paint    = null;
  String           href     = null;
  Geometry.Rect    clipBox  = null;
  String           fontFamily = null;
  Geometry.Rect viewBox = null;

  public RenderSettings() {
  }
  public RenderSettings setStyle(String style)
  {
    this.style = new CssParser(CssParser.Option.RenderOptions).parse(style);
    return this;
  }

  /**
   * An empty parsed rule set counts as no style rules, the same as null.
   */
  public boolean         hasStyleRules() { return style != null && style.size() > 0; }
  public boolean         hasPaint() { return paint != null; }
  public boolean         hasHref() { return href != null; }
  public boolean         hasFontFamily() { return fontFamily != null; }
  public boolean hasClipBox() {
    return clipBox != null;
  }
  public boolean hasViewBox() {
    return viewBox != null;
  }
  public RenderSettings setViewBox(float minx, float miny, float width, float height) {
    viewBox = new Geometry.Rect(minx, miny, width, height);
    return this;
  }
  /**
   * Copies references, not objects, so both instances share the same rules, paint and rectangles;
   * a null argument leaves every field null.
   */
  public  RenderSettings(RenderSettings other) {
    if (other == null)
      return;
    style = other.style;
    paint = other.paint;
    href = other.href;
    clipBox = other.clipBox;
    fontFamily = other.fontFamily;
    viewBox = other.viewBox;
  }
}
