package app.res;

public abstract class LayoutIds {
    /**
     * The value must equal the built resource id for this layout.
     */
    public static int flat_notification_item = 2131427401;

    /** The hot word the search screen starts from before any position was saved. */
    public static int DEFAULT_HOTWORD_COUNT = 0;
}
