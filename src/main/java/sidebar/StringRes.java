package sidebar;

import com.velmero.launcher.R;

/** Texts of the sidebar's clock and storage cards. */
public abstract class StringRes {
    public static int dateFormat = R.string.sidebar_date_format;
    public static int storageFreeText = R.string.sidebar_storage_free;
    public static int storageUsedText = R.string.sidebar_storage_used;
}
