/*
 * Scans a directory for images off the main thread and exposes the result as read-only LiveData.
 * The scan runs on the IO dispatcher inside viewModelScope, so it is cancelled when the view model
 * is cleared.
 */
package app.dialog2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageViewModel : ViewModel() {
    private val scanner = ImageScanner()
    private val imagesLiveData = MutableLiveData<List<ImageItem>>()
    val images: LiveData<List<ImageItem>> = imagesLiveData

    fun loadImages(directoryPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = scanner.listImages(directoryPath)
            // Uses postValue because this runs on a background thread, where setValue would throw.
            imagesLiveData.postValue(list)
        }
    }
}
