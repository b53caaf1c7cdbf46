package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.icon.IconConfigRepository
import com.galnerel.edit.studio.HomeActivity
import com.galnerel.edit.studio.bean.IconConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The icon packs of the editor's home screen: the built-in packs the app's assets hold, then the
 * user's packs under the config root, newest first.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val configs = MutableLiveData<List<IconConfig>>()
    val iconConfigs: LiveData<List<IconConfig>> get() = configs

    fun loadIconConfigs() {
        val context = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            val builtIn = HomeActivity.PACK_TITLES.filter { hasBuiltIn(it) }.map { IconConfig(it) }
            val own = IconConfigRepository.listIconConfigs(context).filter { !HomeActivity.PACK_TITLES.contains(it.title) }
            configs.postValue(builtIn + own)
        }
    }

    /** A built-in pack is one whose configs.json the app's assets hold. */
    private fun hasBuiltIn(title: String): Boolean = try {
        getApplication<Application>().assets.open("$title/configs.json").close()
        true
    } catch (e: java.io.IOException) {
        false
    }
}
