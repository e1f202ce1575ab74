/*
 * Drives a purchase confirmation screen. The activity reads a PendingPurchase from its launch
 * Args, formats its amounts into labels, and hands confirm or cancel actions to ViewModel2.
 * ViewModel2 holds the purchase and publishes a State for the screen plus a Status2 result.
 * Confirming or cancelling sets isConfirmingPurchase, runs the repository call on the main
 * dispatcher, then either posts a status or clears state when an unexpected error occurs.
 * setPendingPurchase must run before any other view-model method, because the others copy the
 * current State and assert the stored purchase is non-null. finishWithStatus and navigateToStatus
 * turn a posted status into either a plain finish or a StatusActivity launch.
 */
package au.com.lanvobex.humm

import android.app.Application
import android.os.Parcelable
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import au.com.lanvobex.humm.screens.shared.StatusActivity
import au.com.lanvobex.humm.screens.shared.StatusActivity.Status2
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Subclasses supply only the layout; the view model type is fixed to ViewModel2.
 */
abstract class ConfirmPurchaseActivityBase(
    layoutId: Int
) : BaseActivity2.ViewModelActivity<ConfirmPurchaseActivityBase.ViewModel2>(
    activityContent = layoutId,
    modelClass = ViewModel2::class.java
) {

    /**
     * Being Parcelable lets the pending purchase be passed in when the screen is launched and read
     * back here through getLaunchArgs.
     */
    @Parcelize
    data class Args(
        val pendingPurchase: PendingPurchase
    ) : Parcelable
    
    class ViewModel2(
        application: Application
    ) : AgreementViewModel(application) {

        /**
         * isConfirmingPurchase is null before any action, true after confirmPurchase and false
         * after cancelPurchase, so observers can tell which request is running.
         */
        data class State(
            val isContentLoaded: Boolean,
            val isReadyForAction: Boolean,
            val isConfirmingPurchase: Boolean?
        )

        val state = MutableLiveData<State>()
        /**
         * Holds null after a successful cancel, and PURCHASE_APPROVED or PURCHASE_FAILED after a
         * confirm; finishWithStatus accepts the same values.
         */
        val status = MutableLiveData<Status2?>()

        /**
         * The actions assert this is non-null, so setPendingPurchase must be called before
         * cancelPurchase or confirmPurchase.
         */
        private var pendingPurchase: PendingPurchase? = null

        fun setPendingPurchase(
            pendingPurchase: PendingPurchase,
            isReady: Boolean
        ) {
            this.pendingPurchase = pendingPurchase
            // Both flags take isReady, so a screen that is not ready starts with both false; only
            // isReadyForAction can be raised later, through setReadyForAction.
            state.value = State(
                isContentLoaded = isReady,
                isReadyForAction = isReady,
                isConfirmingPurchase = null
            )
        }

        fun setReadyForAction() {
            // Copies the current State, so it needs setPendingPurchase to have set one first.
            state.value = state.value!!.copy(isReadyForAction = true)
        }

        fun cancelPurchase() {
            // State changes before the coroutine starts, so observers see the cancel at once
            // rather than after the repository call returns.
            state.value = state.value!!.copy(isConfirmingPurchase = false)
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    app.paymentRepository.cancelPurchase(transaction = pendingPurchase!!)
                    // A null status after cancelling makes finishWithStatus finish without showing
                    // a status screen.
                    status.value = null
                } catch (ex: Exception) {
                    handleError(ex)
                    // State is cleared only after handleError runs, so observers get no State
                    // until setPendingPurchase sets one again.
                    state.value = null
                }
            }
        }

        fun confirmPurchase() {
            state.value = state.value!!.copy(isConfirmingPurchase = true)
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // Analytics and the approved status are reached only if this suspending call
                    // returns without throwing.
                    app.paymentRepository.confirmPurchase(transaction = pendingPurchase!!)
                    app.analytics.trackScreenInteraction(
                        when (pendingPurchase?.productMode) {
                            ProductMode.BIG_THINGS -> Analytics.Screen.PURCHASE_BT_PURCHASE_SUCCESS
                            ProductMode.LITTLE_THINGS -> Analytics.Screen.PURCHASE_LT_PURCHASE_SUCCESS
                            else -> Analytics.Screen.PURCHASE_UNKNOWN_PURCHASE_SUCCESS
                        },
                        when (pendingPurchase?.productMode) {
                            ProductMode.BIG_THINGS -> Analytics.AnalyticsEvent.PURCHASE_BT_PURCHASE_SUCCESS
                            ProductMode.LITTLE_THINGS -> Analytics.AnalyticsEvent.PURCHASE_LT_PURCHASE_SUCCESS
                            else -> Analytics.AnalyticsEvent.PURCHASE_UNKNOWN_PURCHASE_SUCCESS
                        },
                        mapOf("revenue" to pendingPurchase?.totalRepaymentAmount.toString())
                    )
                    status.value = Status2.PURCHASE_APPROVED
                } catch (ex: Exception) {
                    // Only an ApiHttpException counts as a declined purchase: it is tracked per
                    // product mode and posts PURCHASE_FAILED, leaving state unchanged. Any other
                    // exception goes to handleError and clears state.
                    if (ex is ApiHttpException) {
                        when (pendingPurchase?.productMode) {
                            ProductMode.BIG_THINGS -> app.analytics.trackScreenInteraction(
                                Analytics.Screen.PURCHASE_BT_PURCHASE_ERROR,
                                Analytics.AnalyticsEvent.PURCHASE_BT_PURCHASE_DECLINED
                            )
                            ProductMode.LITTLE_THINGS -> app.analytics.trackScreenInteraction(
                                Analytics.Screen.PURCHASE_LT_PURCHASE_ERROR,
                                Analytics.AnalyticsEvent.PURCHASE_LT_PURCHASE_DECLINED
                            )
                            else -> app.analytics.trackScreenInteraction(
                                Analytics.Screen.PURCHASE_UNKNOWN_PURCHASE_ERROR,
                                Analytics.AnalyticsEvent.PURCHASE_UNKNOWN_PURCHASE_DECLINED
                            )
                        }
                        status.value = Status2.PURCHASE_FAILED
                    } else {
                        handleError(ex)
                        state.value = null
                    }
                }
            }
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() =
        Unit

    /**
     * The status screen is started before this screen finishes. It receives the purchase from the
     * launch Args and never prompts a survey.
     */
    fun finishWithStatus(status: Status2?) {
        if (status == null) {
            finish()
        } else {
            navigateToStatus(
                activity = this,
                status = status,
                pendingPurchase = getLaunchArgs<Args>().pendingPurchase,
                promptSurvey = false
            )
            finish()
        }
    }

    /**
     * A fresh array on each call gives every appended amount its own span objects. Reusing one
     * span object at a second place in the same text would move the span rather than copy it.
     */
    fun getSpans(): Array<Any> =
        arrayOf(
            TypefaceSpan("sans-serif-medium"),
            ForegroundColorSpan(getColorCompat(R.color.hummOrange))
        )

    /**
     * Four layouts are chosen from hasDeposit, hasSchedule and hasOngoingFees. The tests are
     * checked in order and the first match wins.
     */
    fun updateAmountLabels(
        amountView: TextView,
        countView: TextView,
        depositView: TextView,
        repaymentView: TextView
    ) {
        val pendingPurchase = getLaunchArgs<Args>().pendingPurchase
        val depositAmount = app.localeFormatter.formatCurrency(pendingPurchase.depositAmount)
        val repaymentAmount = app.localeFormatter.formatCurrency(pendingPurchase.repaymentAmount)
        val repaymentPeriod = pendingPurchase.frequency.toFrequencyLabel(this).lowercase(Locale.getDefault())
        val todayThen = getString(R.string.label_today_then)
        val plusFees = getString(R.string.label_plus_fees)
        // For example, a purchase with a deposit and a schedule but no ongoing fees fails the
        // first test and takes the second. It shows the deposit, the today-then label and the
        // repayment on one line, and hides the repayment view.
        when {
            // Deposit and repayment each get their own line, and the repayment line ends with the
            // fees label.
            pendingPurchase.hasDeposit &&
                pendingPurchase.hasSchedule &&
                pendingPurchase.hasOngoingFees -> {
                depositView.apply {
                    val builder = SpannableTextBuilder()
                    builder.append(depositAmount, *getSpans())
                    builder.append(" $todayThen")
                    builder.applyTo(this)
                }
                repaymentView.apply {
                    val builder = SpannableTextBuilder()
                    builder.append(repaymentAmount, *getSpans())
                    builder.append(" $repaymentPeriod")
                    builder.append(" $plusFees")
                    builder.applyTo(this)
                }
            }
            pendingPurchase.hasDeposit && pendingPurchase.hasSchedule -> {
                depositView.apply {
                    val builder = SpannableTextBuilder()
                    builder.append(depositAmount, *getSpans())
                    // The trailing space separates the label from the repayment amount appended
                    // next.
                    builder.append(" $todayThen ")
                    builder.append(repaymentAmount, *getSpans())
                    builder.append(" $repaymentPeriod")
                    builder.applyTo(this)
                }
                repaymentView.visibility = View.GONE
            }
            // With no deposit, only the repayment line remains, followed by the fees label.
            pendingPurchase.hasSchedule && pendingPurchase.hasOngoingFees -> {
                depositView.visibility = View.GONE
                repaymentView.apply {
                    val builder = SpannableTextBuilder()
                    builder.append(repaymentAmount, *getSpans())
                    builder.append(" $repaymentPeriod")
                    builder.append(" $plusFees")
                    builder.applyTo(this)
                }
            }
            else -> {
                // This covers every other case, including a deposit with no schedule, and shows
                // only the plain repayment line.
                depositView.visibility = View.GONE
                repaymentView.apply {
                    val builder = SpannableTextBuilder()
                    builder.append(repaymentAmount, *getSpans())
                    builder.append(" $repaymentPeriod")
                    builder.applyTo(this)
                }
            }
        }
        // The purchase amount and the repayment count are set the same way whichever branch ran.
        amountView.setIfChanged(
            app.localeFormatter.formatCurrency(pendingPurchase.purchaseAmount)
        )
        // Gives text such as x4 followed by the frequency's period label in lowercase when
        // numRepayments is 4.
        countView.setIfChanged(
            "${"x"}${pendingPurchase.numRepayments} ${pendingPurchase.frequency.toPeriodLabel(this).lowercase(Locale.getDefault())}"
        )
    }

    companion object {

        /**
         * Converts the purchase with toPurchase, so a null purchase passes null data. The
         * analytics name depends on the status and product mode; statuses other than approved or
         * failed get no name.
         */
        fun navigateToStatus(
            activity: BaseActivity2,
            status: Status2,
            pendingPurchase: PendingPurchase?,
            promptSurvey: Boolean
        ) {
            val purchase = pendingPurchase?.toPurchase()
            val mode = pendingPurchase?.productMode

            StatusActivity.start(
                activity = activity,
                args = StatusActivity.Args(
                    status = status,
                    data = purchase,
                    promptSurvey = promptSurvey,
                    analyticsName = when (status) {
                        Status2.PURCHASE_APPROVED -> when (mode) {
                            ProductMode.BIG_THINGS -> Analytics.Screen.PURCHASE_BT_PURCHASE_SUCCESS.value
                            ProductMode.LITTLE_THINGS -> Analytics.Screen.PURCHASE_LT_PURCHASE_SUCCESS.value
                            else -> Analytics.Screen.PURCHASE_UNKNOWN_PURCHASE_SUCCESS.value
                        }
                        Status2.PURCHASE_FAILED -> when (mode) {
                            ProductMode.BIG_THINGS -> Analytics.Screen.PURCHASE_BT_PURCHASE_ERROR.value
                            ProductMode.LITTLE_THINGS -> Analytics.Screen.PURCHASE_LT_PURCHASE_ERROR.value
                            else -> Analytics.Screen.PURCHASE_UNKNOWN_PURCHASE_ERROR.value
                        }
                        else -> null
                    }
                )
            )
        }
    }
}
