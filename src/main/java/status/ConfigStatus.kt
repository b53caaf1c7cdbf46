package status

/** Where the fetch of the theme or wallpaper config stands. */
sealed class ConfigStatus {
    object Loading : ConfigStatus()
    class Success(val content: String) : ConfigStatus()
    class Error(val message: String) : ConfigStatus()
}
