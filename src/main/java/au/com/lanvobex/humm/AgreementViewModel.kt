/*
 * Backs screens that show legal documents and error alerts by publishing UI state through three
 * MutableLiveData streams: a loading and message state, an optional alert, and the agreement to
 * display. The helpers assign LiveData.value, so they must be called on the main thread.
 * showAgreementLink maps a link anchor to an AgreementState and records a screen view.
 * handleBpayError and handleError report each exception to the crash reporter, then turn it into
 * an AlertData or, for an unauthorized response in handleError, log the user out. The string
 * helpers read resources through the application's context.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.shophumm.R
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection

open class AgreementViewModel(application: Application) : AndroidViewModel(application) {

    enum class AgreementScreen { SIGN_UP, LOGIN, CONFIRM_LT }

    /**
     * The cast happens lazily on first use and throws ClassCastException if the application is not
     * a FlexiApp.
     */
    val app by lazy { application as FlexiApp }
    @JvmField val messageData = MutableLiveData<LoadingState>()
    @JvmField val errorData = MutableLiveData<AlertData?>()

    @JvmField val agreementData = MutableLiveData<AgreementState>()

    init {
        // Seeds messageData with an idle, empty state, so observers and isNotLoading find a value
        // there from the start.
        hideMessage()
    }

    //Helper for showing agreement
    fun showAgreement(agreement: AgreementState) {
        agreementData.value = agreement
    }

    //Helper for showing/hiding msg
    fun showMessage(loading: Boolean = false, inverse: Boolean = false, message: String = "") {
        messageData.value = LoadingState(loading, inverse, message)
    }

    fun hideMessage() {
        showMessage(false, false, "")
    }

    /**
     * Publishes the loading state again, so that the screen re-reads what its inputs changed.
     */
    fun notifyChanged() {
        // Assigning the same object still dispatches it to active observers, because LiveData
        // notifies on every setValue whether or not the value is equal.
        messageData.value = messageData.value
    }

    //------------------------------------------------------------------------------------------------------
    //Helper for showing error alerts
    fun showError(alert: AlertData?) {
        errorData.value = alert
    }

    fun clearError() {
        errorData.value = null
    }

    /**
     * Observers of agreementData receive null here and must treat it as nothing to show.
     */
    fun clearAgreement() {
        agreementData.value = null
    }

    /**
     * A link other than the four anchors matches no branch and changes nothing. For each anchor,
     * SIGN_UP and LOGIN record their own screen view. CONFIRM_LT records a view only for #terms;
     * for the other anchors it shows the document without any analytics. Each AgreementState
     * carries a title, a URL and an OK label, with its other fields null.
     */
    open fun showAgreementLink(link: String?, agreementScreen: AgreementScreen) {
        when (link) {
            "#use" -> {
                when (agreementScreen) {
                    AgreementScreen.SIGN_UP -> app.analytics.trackScreenView(Analytics.Screen.SIGN_UP_TERMS_USE.value)
                    AgreementScreen.LOGIN -> app.analytics.trackScreenView(Analytics.Screen.LOGIN_TERMS_USE.value)
                    else -> {
                    }
                }
                showAgreement(
                    AgreementState(
                        getString(R.string.label_terms_of_use),
                        null,
                        getString(R.string.app_url_mobile_terms_of_use),
                        getString(R.string.label_ok), null, null, null
                    )
                )
            }
            "#privacy" -> {
                when (agreementScreen) {
                    AgreementScreen.SIGN_UP -> app.analytics.trackScreenView(Analytics.Screen.SIGN_UP_TERMS_PRIVACY.value)
                    AgreementScreen.LOGIN -> app.analytics.trackScreenView(Analytics.Screen.LOGIN_TERMS_PRIVACY.value)
                    else -> {
                    }
                }
                showAgreement(
                    AgreementState(
                        getString(R.string.label_privacy_policy),
                        null,
                        getString(R.string.app_url_privacy_policy),
                        getString(R.string.label_ok), null, null, null
                    )
                )
            }
            "#credit" -> {
                when (agreementScreen) {
                    AgreementScreen.SIGN_UP -> app.analytics.trackScreenView(Analytics.Screen.SIGN_UP_TERMS_CREDIT.value)
                    AgreementScreen.LOGIN -> app.analytics.trackScreenView(Analytics.Screen.LOGIN_TERMS_CREDIT.value)
                    else -> {
                    }
                }
                showAgreement(
                    AgreementState(
                        getString(R.string.label_credit_reporting),
                        null,
                        getString(R.string.app_url_credit_reporting),
                        getString(R.string.label_ok), null, null, null
                    )
                )
            }
            "#terms" -> {
                when (agreementScreen) {
                    AgreementScreen.SIGN_UP -> app.analytics.trackScreenView(Analytics.Screen.SIGN_UP_TERMS_CONDITIONS.value)
                    AgreementScreen.LOGIN -> app.analytics.trackScreenView(Analytics.Screen.LOGIN_TERMS_CONDITIONS.value)
                    AgreementScreen.CONFIRM_LT -> app.analytics.trackScreenView(
                        Analytics.Screen.CONFIRM_LT_CONDITIONS.value
                    )
                }
                showAgreement(
                    AgreementState(
                        getString(R.string.label_terms_and_conditions),
                        null,
                        getString(R.string.app_url_terms_and_conditions),
                        getString(R.string.label_ok), null, null, null
                    )
                )
            }
        }
    }

    fun getString(@StringRes resId: Int): String {
        return app.context.getString(resId)
    }

    fun getPluralString(@PluralsRes resId: Int, quantity: Int): String {
        // quantity both picks the plural form and fills the format argument, so a resource such as
        // "%d items" with quantity 3 yields "3 items".
        return app.context.resources.getQuantityString(resId, quantity, quantity)
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return app.context.getString(resId, *formatArgs)
    }

    /**
     * Every error is reported first, then mapped to an alert that always carries the BPAY error
     * icon. Only a bad-request ApiHttpException shows the server's message, falling back to the
     * connection text when that message is empty. Any other ApiHttpException goes to whichever
     * later branch it matches.
     */
    fun handleBpayError(error: Exception) {
        //log error for crash manager
        app.crashReporter.reportException(error)

        //display error to the user with the appropriate message depending on the error type
        when {
            error is ApiHttpException && error.isBadRequest -> showError(
                AlertData(
                    title = getString(R.string.bpay_alert_error_title),
                    desc = error.errorDetails.message.ifEmpty {
                        getString(
                            R.string.bpay_error_connection
                        )
                    },
                    icon = R.drawable.ic_bpay_error
                )
            )
            // Any IOException, including UnsupportedEncodingException, shows the timeout alert.
            // Other errors reach the generic case.
            error is IOException -> showError(
                AlertData(
                    title = getString(R.string.bpay_pay_error_timeout_title),
                    desc = getString(R.string.bpay_pay_error_timeout_subtitle),
                    icon = R.drawable.ic_bpay_error
                )
            )
            else -> showError(
                AlertData(
                    title = getString(R.string.label_unknown_error),
                    desc = getString(R.string.label_something_happened_while_querying),
                    icon = R.drawable.ic_bpay_error
                )
            )
        }
    }


    /**
     * Unlike handleBpayError, these alerts carry no icon. A 401 response logs out without showing
     * an alert. Any other ApiHttpException shows the server message, or the generic querying text
     * when that message is empty.
     */
    fun handleError(error: Exception) {
        //log error for crash manager
        app.crashReporter.reportException(error)

        //display error to the user with the appropriate message depending on the error type
        when {
            error is ApiHttpException -> {
                if (error.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    app.logout()
                } else {
                    showError(
                        AlertData(
                            title = getString(R.string.label_unknown_error),
                            desc = error.errorDetails.message.ifEmpty {
                                getString(
                                    R.string.label_something_happened_while_querying
                                )
                            },
                            icon = null
                        )
                    )
                }
            }
            // This branch must stay above the IOException one. UnsupportedEncodingException
            // extends IOException, so swapping the two would show the connection message for
            // response-encoding failures.
            error is UnsupportedEncodingException -> showError(
                AlertData(
                    title = getString(R.string.label_connection_error),
                    desc = getString(R.string.label_problem_with_response),
                    icon = null
                )
            )
            error is IOException -> showError(
                AlertData(
                    title = getString(R.string.label_connection_error),
                    desc = getString(R.string.label_problem_with_connection),
                    icon = null
                )
            )
            else -> showError(
                AlertData(
                    title = getString(R.string.label_unknown_error),
                    desc = getString(R.string.label_something_happened_while_querying),
                    icon = null
                )
            )
        }
    }

    // true when the given loading state is not showing a loading indicator
    fun isNotLoading(action: LiveData<LoadingState>): Boolean {
        // The LiveData must already hold a value, or the !! throws. messageData always holds one
        // once init has run.
        return !action.value!!.isLoading
    }
}
