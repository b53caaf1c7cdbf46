package app.clean.res;

/**
 * Each value must equal the resource ID assigned to the same resource. A stale value points
 * elsewhere or at nothing. The fields are not final, so callers read the current value at run time
 * instead of an inlined copy.
 */
public abstract class DrawableResIds {
  public static int drawableLowerA = 2131230932;
  
  public static int drawableLowerB = 2131230933;
  
  public static int drawableLowerC = 2131230934;
  
  public static int drawableLowerD = 2131230999;
  
  public static int drawableLowerE = 2131231053;
  
  public static int drawableLowerF = 2131231079;
  
  public static int drawableLowerG = 2131231399;
  
  public static int drawableLowerH = 2131231653;
  
  public static int drawableLowerI = 2131231657;
  
  public static int drawableLowerJ = 2131232279;
  
  public static int drawableLowerK = 2131232280;
  
  public static int drawableLowerL = 2131232283;
  
  public static int drawableLowerM = 2131232296;
  
  public static int drawableLowerN = 2131232306;
  
  public static int drawableLowerO = 2131232314;
  
  public static int drawableLowerP = 2131232320;
  
  public static int drawableLowerQ = 2131232326;
  
  public static int drawableLowerR = 2131232379;
  
  public static int drawableLowerS = 2131232380;
  
  public static int drawableLowerT = 2131232383;
  
  public static int drawableLowerU = 2131232384;
  
  public static int drawableLowerV = 2131232385;
  
  public static int drawableLowerW = 2131233411;
}
