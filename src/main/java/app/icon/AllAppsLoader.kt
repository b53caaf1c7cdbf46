/*
 * Builds the launcher app list for the current user and publishes it through a state flow.
 * loadAllApps asks LauncherAppsCompat for the activity list and keeps only
 * LauncherActivityInfoCompat entries. For each one it resolves a label, gets an icon drawable from
 * getAppIcon, turns that drawable into a bitmap and appends a ShortcutInfo to the flow. getAppIcon
 * loads the icon shape and tries to inflate the app's icon resource as XML into an
 * AdaptiveIconDrawable2. It falls back to the compat icon on any exception, or directly when the
 * sdkAtLeastO check fails.
 */
package app.icon

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.util.Xml
import adaptive.AdaptiveIconDrawable2
import app.iconshape.IconShapeHelper
import com.midelor.ShortcutInfo
import com.midelor.compat.LauncherActivityInfoCompat
import com.midelor.compat.LauncherAppsCompat
import com.midelor.compat.UserHandleCompat
import com.midelor.util.Utilities
import kotlinx.coroutines.flow.MutableStateFlow

object AllAppsLoader {

    /**
     * Both SDK branches run the same inflate steps; the compat icon is used directly only when
     * neither check holds.
     */
    private fun getAppIcon(context: Context, launcherActivityInfoCompat: LauncherActivityInfoCompat, density: Int): Drawable {
        return if (Utilities.sdkAtLeastT) {
            try {
                IconShapeHelper.loadIconShape(context)
                val sourceId = launcherActivityInfoCompat.activityInfo.icon
                val sourcePackageName = launcherActivityInfoCompat.activityInfo.packageName
                val pm: PackageManager = context.packageManager
                val sourceResources = pm.getResourcesForApplication(sourcePackageName)
                val adaptiveDrawable = AdaptiveIconDrawable2()
                // An icon resource that cannot be read as XML throws here, so the catch below
                // returns the compat icon instead.
                val parser: XmlResourceParser = sourceResources.getXml(sourceId)
                adaptiveDrawable.inflate(sourceResources, parser, Xml.asAttributeSet(parser), null)
                adaptiveDrawable
            } catch (e: Exception) {
                launcherActivityInfoCompat.getIcon(context, density)
            }
        } else if (Utilities.sdkAtLeastO) {
            try {
                IconShapeHelper.loadIconShape(context)
                val sourceId = launcherActivityInfoCompat.activityInfo.icon
                val sourcePackageName = launcherActivityInfoCompat.activityInfo.packageName
                val pm: PackageManager = context.packageManager
                val sourceResources = pm.getResourcesForApplication(sourcePackageName)
                val adaptiveDrawable = AdaptiveIconDrawable2()
                val parser: XmlResourceParser = sourceResources.getXml(sourceId)
                adaptiveDrawable.inflate(sourceResources, parser, Xml.asAttributeSet(parser), null)
                adaptiveDrawable
            } catch (e: Exception) {
                launcherActivityInfoCompat.getIcon(context, density)
            }
        } else {
            launcherActivityInfoCompat.getIcon(context, density)
        }
    }

    /**
     * The flow's value is replaced once per app, so observers may see a partially built list.
     */
    fun loadAllApps(context: Context, _apps: MutableStateFlow<List<ShortcutInfo>>) {
        val user = UserHandleCompat.getCurrentUser()
        val provider = LauncherAppsCompat.getInstance(context)
        val apps = provider.getActivityList(null, user).filterIsInstance<LauncherActivityInfoCompat>()

        apps.forEach { app ->
            val label = app.getLabel().toString()
            val density = context.resources.configuration.densityDpi
            val icon = getAppIcon(context, app, density)
            val bitmap = Utilities.drawableToIconBitmap(icon, 1.0f, context)

            // The previous list plus the new entry passes through a LinkedHashSet, which drops any
            // entry equal to an existing one and keeps insertion order.
            _apps.value = LinkedHashSet( _apps.value + ShortcutInfo(
                label,
                bitmap,
                app.getActivityInfo().packageName,
                UserHandleCompat.getCurrentUser().handle,
                Intent().apply {
                    setComponent(app.getComponentName())
                    setAction(Intent.ACTION_MAIN)
                },
                app.getComponentName()
            ).apply {
                sourceDrawable = icon
            } ).toList()
        }
    }
}
