/*
 * Creates IconFilesViewModel instances with the given application and file string for a
 * ViewModelProvider. Asking for any other class throws IllegalArgumentException.
 */
package app.jalrovik.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val application: Application, private val file: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a requested supertype of IconFilesViewModel.
        if (modelClass.isAssignableFrom(IconFilesViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return IconFilesViewModel(application, file) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
