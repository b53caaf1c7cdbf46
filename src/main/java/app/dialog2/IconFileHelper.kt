package app.dialog2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import app.icon.IconConfigRepository
import app.icon.IconRenderer
import com.galnerel.edit.studio.bean.IconConfig
import com.midelor.compat.LauncherActivityInfoCompat
import com.midelor.compat.LauncherAppsCompat
import com.midelor.compat.UserHandleCompat
import com.welrovan.lib.theme.KKStoreTabHostActivity
import java.io.File

/**
 * Where the icon editor keeps its files (icon packs, textures, decorations under the app's
 * icon_studio folder; the folder the user shared in Pictures), and the export of a pack as a
 * launcher theme: a folder of the apps' icons, named as the launcher's themes name them.
 */
object IconFileHelper {
    /** For callers that reach the helper through its instance. */
    val instance: IconFileHelper get() = this

    private fun studioDir(context: Context): String =
        context.getExternalFilesDir(null)?.absolutePath + "/icon_studio"

    /** The public folder the user is asked to share for icon packs and pictures. */
    fun getPublicJalroVikDir(): String =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "icon_studio").absolutePath

    /** The folder an icon pack (zip) is unpacked into. */
    fun getIconPackDir(context: Context, name: String): String = studioDir(context) + "/iconpack/" + name

    fun getTexturePath(context: Context, name: String): String = studioDir(context) + "/texture/" + name + ".png"

    fun getDecorationPath(context: Context, name: String): String = studioDir(context) + "/decoration/" + name + ".png"

    /** The shared folder the user picked (MainActivity keeps its uri), or null. */
    fun getSavedDocumentFile(context: Context): DocumentFile? {
        val uri = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .getString("icon_studio_dir_uri", null) ?: return null
        return DocumentFile.fromTreeUri(context, Uri.parse(uri))
    }

    /** The launcher theme folder of a pack (the launcher draws from it once the pack is applied). */
    fun getExportDir(title: String): File {
        return File(KKStoreTabHostActivity.getExternalThemeDir(), title)
    }

    /**
     * Draws every app's icon with the pack and writes those the launcher's themes have a name for
     * (renderer.drawableMap) as <name>.png into the pack's theme folder.
     */
    fun exportIconPack(context: Context, config: IconConfig, renderer: IconRenderer) {
        if (KKStoreTabHostActivity.rootPath == null) {
            KKStoreTabHostActivity.initStoragePath(context, "")
        }
        val dir = getExportDir(config.title)
        dir.mkdirs()
        val names = IconRenderer(context).apply { loadAppFilter(context) }.drawableMap
        val density = context.resources.configuration.densityDpi
        val apps = LauncherAppsCompat.getInstance(context)
            .getActivityList(null, UserHandleCompat.getCurrentUser())
            .filterIsInstance<LauncherActivityInfoCompat>()
        val subConfigs = IconConfigRepository.loadSubConfigs(context, config.title)
        for (app in apps) {
            val component = app.componentName
            val name = names[component.toString()]?.firstOrNull() ?: continue
            val icon = renderer.createThemedIcon(
                context, app.getIcon(context, density), component, false, config, subConfigs
            )
            File(dir, "$name.png").outputStream().use { icon.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
