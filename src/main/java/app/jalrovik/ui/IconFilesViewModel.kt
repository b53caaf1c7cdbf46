/*
 * Reads option items from one file under icon_studio in the app's external files directory into
 * LiveData, then rereads the same path whenever the watcher's callback fires, until onCleared
 * stops the watch.
 */
package app.jalrovik.ui

import android.app.Application
import android.os.FileObserver
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import files.FileWatcher

class IconFilesViewModel(application: Application, private val fileName: String) : AndroidViewModel(application) {
    private val repository = FileWatcher(application)

    private val _items = MutableLiveData<List<OptionsItem>>()
    val items: LiveData<List<OptionsItem>> get() = _items

    private var observer: FileObserver? = null

    init {
        loadItems("${application.getExternalFilesDir(null)}/icon_studio/$fileName")
        observeFile()
    }

    fun loadItems(filePath: String) {
        val newItems = repository.readItems(filePath)
        // postValue publishes from any thread, so the watcher's callback can reuse this method.
        _items.postValue(newItems)
    }

    private fun observeFile() {
        val externalFilesDir = getApplication<Application>().getExternalFilesDir(null)
        val filePath = "$externalFilesDir/icon_studio/$fileName"

        observer = repository.watch(filePath) { loadItems(filePath) }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the file watch started in observeFile once the ViewModel is cleared.
        observer?.stopWatching()
    }
}
