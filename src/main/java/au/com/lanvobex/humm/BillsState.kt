package au.com.lanvobex.humm

/**
 * What the bills screen shows: the progress view, the list (also while it refreshes), the empty
 * text, or the error frame with its retry button.
 */
enum class BillsState {
    LOADING,
    REFRESHING,
    EMPTY,
    LOADED,
    ERROR
}
