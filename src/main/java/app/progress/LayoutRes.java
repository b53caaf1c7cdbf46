/*
 * Holds three literal int fields and three copied from R's layout fields, with each Java name
 * matching its R name.
 */
package app.progress;

import com.velmero.launcher.R;

public abstract class LayoutRes {
    public static int resId1 = 2131558756;
    public static int resId2 = 2131559044;
    public static int resId3 = 2131559054;
    public static int activityCleaner = R.layout.activity_cleaner;
    public static int itemCleaner = R.layout.item_cleaner;
    public static int activity_storage_manage = R.layout.activity_storage_manage;
}
