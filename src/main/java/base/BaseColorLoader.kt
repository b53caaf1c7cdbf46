package base

import android.content.Context
import android.content.res.Resources

/**
 * Base of the colour option loaders: reads the colour bundles ("color_bundles" string array, and
 * per bundle "bundle_name_<b>", "color_secondary_<b>", "color_style_<b>") from the resources of
 * the stub package, or of the app itself when that package is not installed.
 */
abstract class BaseColorLoader(
    @JvmField protected val context: Context,
    @JvmField protected val stubPackageName: String
) {
    private val stubResources: Resources by lazy {
        try {
            context.packageManager.getResourcesForApplication(stubPackageName)
        } catch (e: Exception) {
            context.resources
        }
    }

    private val stubPackage: String by lazy {
        if (stubResources === context.resources) context.packageName else stubPackageName
    }

    /** The items of the string array [name]; none when the package has no such array. */
    protected fun getColorStrings(name: String): Array<String> {
        val id = stubResources.getIdentifier(name, "array", stubPackage)
        return if (id == 0) emptyArray() else stubResources.getStringArray(id)
    }

    /** The string [prefix] + [name]; throws Resources.NotFoundException when it is missing. */
    protected fun getColorString(prefix: String, name: String): String {
        val id = stubResources.getIdentifier(prefix + name, "string", stubPackage)
        return stubResources.getString(id)
    }

    /** The colour [prefix] + [name]; throws Resources.NotFoundException when it is missing. */
    protected fun getColorInt(prefix: String, name: String): Int {
        val id = stubResources.getIdentifier(prefix + name, "color", stubPackage)
        return stubResources.getColor(id, null)
    }
}
