package app.res;

public abstract class StyleIds {
    /**
     * The values must equal the built style ids.
     */
    public static int Widget_Button_Small_Negative = 2132017649;
    public static int Widget_Button_Small_Flat = 2132017650;
}
