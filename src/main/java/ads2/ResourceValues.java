package ads2;

/**
 * Mutable static ints, not constants; any code can overwrite them.
 */
public abstract class ResourceValues {
    public static int resourceValueA = 2131558497;
    public static int resourceValueB = 2131558498;
    public static int resourceValueC = 2131558500;
    public static int resourceValueD = 2131558501;
    public static int resourceValueE = 2131558699;
    public static int resourceValueF = 2131558700;
}
