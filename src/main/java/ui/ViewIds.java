package ui;

/**
 * These are hard-coded view ids and hold only for the APK that assigned them. messageViewId must
 * exist in the layout that LoadingDialog inflates.
 */
public abstract class ViewIds {

    public static int messageViewId = 2131363014;

    public static int previewImageViewId = 2131363543;

    public static int backgroundViewId = 2131362019;
    public static int bottomContentViewId = 2131362610;
    public static int adjustSeekBarId = 2131362662;
    public static int adjustValueViewId = 2131362663;
    public static int adjustTitleViewId = 2131362665;
    public static int closeButtonId = 2131362755;
    public static int confirmButtonId = 2131362821;
    public static int progressViewId = 2131363264;
    public static int textEditorId = 2131363398;
    public static int titleViewId = 2131363536;
    public static int subtitleViewId = 2131363537;
    public static int iconViewId = 2131363914;
    public static int rootViewId = 2131364040;
}
