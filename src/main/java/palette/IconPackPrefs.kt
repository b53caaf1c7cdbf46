/*
 * Reads and writes the selected icon pack name as a string under one fixed key in a dedicated
 * preference file through PrefHelper.
 */
package palette

import android.content.Context
import com.midelor.prefs.PrefHelper

abstract class IconPackPrefs {

    companion object {

        private const val PREF_NAME = "icon_pack_prefs"
        private const val KEY_ICON_PACK_NAME = "icon_pack_name"

        /**
         * Passes an empty string as the default for the case where no name has been stored.
         */
        fun getIconPackName(context: Context): String {
            var iconpackName = PrefHelper.getInstance(context).getStringCustomDefault(
                PREF_NAME,
                KEY_ICON_PACK_NAME,
                ""
            )
            return iconpackName
        }

        /**
         * Overwrites any earlier name under the same key, so only the latest selection is kept.
         */
        fun setIconPackName(context: Context, iconpackName: String) {
            PrefHelper.getInstance(context).setString(
                PREF_NAME,
                KEY_ICON_PACK_NAME,
                iconpackName
            )
        }
    }

}
