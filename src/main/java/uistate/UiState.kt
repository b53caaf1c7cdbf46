package uistate

/** The state of a piece of work a screen follows: loading, done with data, or failed. */
sealed class UiState {
    object Loading : UiState()
    data class Data(val data: Any?) : UiState()
    data class Error(val message: String?) : UiState()
}
