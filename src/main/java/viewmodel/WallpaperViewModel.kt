/*
 * Loads a wallpaper configuration through WallpaperRepository inside viewModelScope, records
 * Loading, Success or Error in a private LiveData, and notifies ThemeEventHub only once loading
 * succeeds.
 */
package viewmodel

import status.ConfigStatus
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.theme.WallpaperRepository
import event.ThemeEventHub
import kotlinx.coroutines.launch

class WallpaperViewModel : ViewModel() {

    private val tag = "WallpaperViewModel"

    // ---- LiveData ----
    private val _configState = MutableLiveData<ConfigStatus>()
    private val configState: LiveData<ConfigStatus> = _configState

    /**
     * Fetches wallpaper configuration.
     */
    fun fetchWallpaperConfig(context: Context,id: Int) {
        // The coroutine is cancelled when the ViewModel is cleared and runs on the main thread,
        // which allows direct value assignment.
        viewModelScope.launch {
            try {
                _configState.value = ConfigStatus.Loading
                val result = WallpaperRepository.fetchWallpaperConfig(context,id)
                result.onSuccess {
                    // The wallpaper-config event fires only after the Success state is set.
                    _configState.value = ConfigStatus.Success(it)
                    // notify UI
                    ThemeEventHub.onWallpaperConfigLoaded()
                }.onFailure {
                    _configState.value = ConfigStatus.Error(it.message ?: "Unknown error")
                    Log.e(tag, "Failed to fetch wallpaper config", it)
                }
            } catch (e: Exception) {
                // Catches exceptions thrown rather than returned in the Result, using a fixed
                // message when the exception has none.
                _configState.value = ConfigStatus.Error(e.message ?: "Unknown error")
                Log.e(tag, "fetchWallpaperConfig exception", e)
            }
        }
    }


}
