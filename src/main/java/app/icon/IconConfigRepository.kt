/*
 * Stores icon configurations as files under the app's external files directory, in
 * icon_studio/configs/<name>/. Each configuration folder holds configs.json, sub_configs.json,
 * preview.png and one file per sub configuration, named after it. Readers build their paths from
 * getConfigRoot and return an empty default, an empty list or null when a file is absent. The save
 * methods delete and rewrite sub_configs.json, and saveAllConfigs also rewrites the named sub
 * configuration file.
 */
package app.icon

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.galnerel.edit.studio.bean.IconConfig
import com.galnerel.edit.studio.bean.SubConfigs
import java.io.File

object IconConfigRepository {

    val configDirName = "configs"

    fun getConfigRoot(context: Context): String {
        val external = context.getExternalFilesDir(null)?.absolutePath
        return external + "/icon_studio/${configDirName}"
    }

    fun listIconConfigs(context: Context): List<IconConfig> {
        val dir = File(getConfigRoot(context))
        if (!dir.exists() || !dir.isDirectory) return emptyList()

        // listFiles returns null on an I/O error, which the check below treats like an empty
        // folder.
        val subDirs = dir.listFiles { file -> file.isDirectory }

        if (subDirs.isNullOrEmpty()) return emptyList()

        // Newest folder first: with lastModified values 200 and 100, the comparator gives a
        // negative result for the 200 folder, which puts it ahead. Each IconConfig is built only
        // from the folder name, not from its configs.json.
        return subDirs.sortedWith(NewestFirstComparator())
            .map { subDir -> IconConfig(subDir.nameWithoutExtension) }
    }

    private class NewestFirstComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int =
            compareValues(b.lastModified(), a.lastModified())
    }

    fun loadIconConfig(context: Context, iconConfig: String): IconConfig {
        // 根据给定的 IconConfig 构建对应的 configs.json 路径，并加载数据
        val location = getConfigRoot(context) + "/$iconConfig/configs.json"
        // An empty name or a missing configs.json yields a default IconConfig rather than null.
        if (hasConfig(context, iconConfig)) {
            // file read
            val json = File(location).readText()

            // 将 json 字符串解析为 IconConfig
            return IconConfigParser.parseIconConfig(json)

        } else {
            return IconConfig()
        }
    }

    /**
     * Unlike loadIconConfig, returns null when the file named by key is missing.
     */
    fun loadIconConfigFile(context: Context, iconConfig: String, key: String): IconConfig? {
        var config: IconConfig? = null
        val location = getConfigRoot(context) + "/$iconConfig/$key"

        // if exists 
        if (File(location).exists()) {
            // file read
            val json = File(location).readText()

            // 将 json 字符串解析为 IconConfig
            config = IconConfigParser.parseIconConfig(json)
        }

        return config
    }

    fun getPreviewPath(context: Context, iconConfig: String): String {
        // 从给定的 IconConfig 构建对应的 preview.png 路径，并返回路径
        return getConfigRoot(context) + "/$iconConfig/preview.png"
    }

    fun hasConfig(
        context: Context,
        configName: String,
    ): Boolean {
        // 从给定的 IconConfig 构建对应的 configs.json 路径，并检查文件是否存在
        if (configName.isEmpty()) return false;

        val location = getConfigRoot(context) + "/$configName/configs.json"

        return File(location).exists()
    }

    fun loadSubConfigs(context: Context, iconConfigName: String): List<SubConfigs> {
        // sub_configs.json 
        val location = getConfigRoot(context) + "/${iconConfigName}/sub_configs.json"
        val file = File(location)
        if (!file.exists()) return emptyList()
        // A missing file, a read error or JSON that fails to parse all give an empty list.
        return try {
            val json = file.readText()
            val type = object : TypeToken<List<SubConfigs>>() {}.type
            Gson().fromJson(json, type)
        } catch (t: Throwable) {
            emptyList()
        }
    }

    /**
     * sub_configs.json is replaced with compact JSON of the whole list, then the entry named after
     * subConfig.name is deleted.
     */
    fun saveSubConfigs(context: Context, iconConfigName: String, subConfigs: List<SubConfigs>, subConfig: SubConfigs) {
        val baseDir = File(getConfigRoot(context), iconConfigName)
        val file = File(baseDir, "sub_configs.json")
        if (file.exists()) {
            file.delete()
        }
        // nonexists
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(subConfigs))

        // remove the sub config's file
        val subFolder = File(baseDir, subConfig.name)
        if (subFolder.exists()) {
            subFolder.delete()
        }
    }

    /**
     * Replaces sub_configs.json as saveSubConfigs does but pretty-printed, then recreates the
     * subConfig.name entry as a plain file holding iconConfig as pretty-printed JSON.
     */
    fun saveAllConfigs(context: Context, iconConfigName: String, subConfigs: List<SubConfigs>, subConfig: SubConfigs, iconConfig: IconConfig) {
        val baseDir = File(getConfigRoot(context), iconConfigName)
        val file = File(baseDir, "sub_configs.json")
        if (file.exists()) {
            file.delete()
        }
        // nonexists
        file.parentFile?.mkdirs()
        file.createNewFile()
        val json = GsonBuilder().setPrettyPrinting().create().toJson(subConfigs)
        file.writeText(json)

        // remove the sub config's file
        val subFolder = File(baseDir, subConfig.name)
        if (subFolder.exists()) {
            subFolder.delete()
        }

        // create file
        subFolder.createNewFile()

        // write json
        val configJson = GsonBuilder().setPrettyPrinting().create().toJson(iconConfig)
        subFolder.writeText(configJson)
    }
}
