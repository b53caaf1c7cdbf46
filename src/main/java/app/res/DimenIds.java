package app.res;

public abstract class DimenIds {
    /**
     * The values must equal the built resource ids; the fields are not final and can be
     * reassigned.
     */
    public static int ad_height_100dp = 2131165391;
    public static int ad_width_66dp = 2131165392;

    public static int permission_height = 2131165541;
    public static int permission_width = 2131165542;
    public static int permission_margin = 2131165543;
    public static int permission_padding = 2131165545;

}
