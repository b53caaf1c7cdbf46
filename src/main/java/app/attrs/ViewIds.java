/*
 * Static int identifiers for views such as title, list, toolbar and tab, held in an abstract
 * class. They are not final, so a read sees any value assigned at runtime, not a compile-time
 * constant.
 */
package app.attrs;

public abstract class ViewIds {
    public static int titleView = 2131361974;
    public static int subtitleView = 2131361975;
    public static int listView = 2131361976;
    public static int buttonView = 2131361977;
    public static int iconView = 2131361978;
    public static int imageView = 2131361979;
    public static int progressView = 2131361980;
    public static int toolbarView = 2131362032;
    public static int footerView = 2131362951;
    public static int headerView = 2131363268;
    public static int checkView = 2131363433;
    public static int labelView = 2131363434;
    public static int searchView = 2131363435;
    public static int menuView = 2131363518;
    public static int tabView = 2131363519;
}
