package au.com.lanvobex.humm

/**
 * What a screen shows while work runs: a progress indicator, and an error message when the work
 * failed. Java screens read the fields directly.
 */
data class LoadingState @JvmOverloads constructor(
    @JvmField val isLoading: Boolean = false,
    @JvmField val showError: Boolean = false,
    @JvmField val errorMessage: String = "",
    @JvmField val scrollToErrors: Boolean = false
)
