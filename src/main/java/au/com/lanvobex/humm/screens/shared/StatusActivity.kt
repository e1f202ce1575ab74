/*
 * Shows a single outcome screen for a payment or purchase, driven by the Args parcel it is
 * launched with. The Status2 entry picks the icon, title, subtitle and call-to-action text, and
 * the subtitle or call-to-action is hidden when its string is label_empty. The call-to-action
 * opens purchase details from the Purchase carried in data. promptSurvey schedules a delayed
 * review request, which onStop cancels.
 */
package au.com.lanvobex.humm.screens.shared

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.CallbackScheduler
import au.com.lanvobex.humm.screens.transactions.PurchaseDetailsActivity
import au.com.lanvobex.humm.Purchase
import au.com.lanvobex.humm.toVisibility
import com.shophumm.R
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.shared_status_activity.*

class StatusActivity : BaseActivity2(R.layout.shared_status_activity) {
    // data must hold a Purchase whenever the status shows its call-to-action, because the click
    // handler casts it without a check.
    @Parcelize
    data class Args(
        val status: Status2,
        val data: Parcelable? = null,
        val promptSurvey: Boolean = false,
        val analyticsName: String? = null
    ) : Parcelable

    enum class Status2(
        val iconResId: Int,
        val titleResId: Int,
        val subtitleResId: Int = R.string.label_empty,
        val ctaResId: Int = R.string.label_empty
    ) {
        PAYMENT_RECEIVED(
            R.drawable.ic_status_success,
            R.string.label_payment_received,
            R.string.label_empty
        ),
        PAYMENT_FAILED(
            R.drawable.ic_status_fail,
            R.string.label_there_is_a_problem_with_your_payment,
            R.string.label_issues_check_and_retry_payment
        ),
        /**
         * This is the only entry that sets a call-to-action string, so it is the only status whose
         * cta button is shown; the other three fall back to label_empty.
         */
        PURCHASE_APPROVED(
            R.drawable.ic_status_success,
            R.string.label_purchase_approved_up_and_humming,
            R.string.label_empty,
            R.string.label_view_full_payment_schedule
        ),
        PURCHASE_FAILED(
            R.drawable.ic_status_fail,
            R.string.label_there_is_a_problem_with_your_payment,
            R.string.label_issues_check_and_retry_payment
        )
    }

    // The analytics name comes from the launch args and is null when the caller gives none.
    override fun getClassName(): String? = getLaunchArgs<Args>().analyticsName

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        val launchArgs: Args = getLaunchArgs()
        val status = launchArgs.status

        icon.setImageResource(status.iconResId)
        header.setText(status.titleResId)
        subtitle.setText(status.subtitleResId)
        // PAYMENT_RECEIVED passes label_empty explicitly, so its subtitle is hidden.
        subtitle.visibility = (status.subtitleResId != R.string.label_empty).toVisibility()
        cta.setText(status.ctaResId)
        cta.setOnClickListener {
            val purchase = getLaunchArgs<Args>().data as Purchase
            val intent = Intent(this, PurchaseDetailsActivity::class.java)
            intent.putExtra("launchArgs", PurchaseDetailsActivity.Args(purchase))
            startActivityForResult(intent, defaultRequestCode)
            // Finishing here removes the status screen, so Back from purchase details does not
            // return to it.
            finish()
        }
        cta.visibility = (status.ctaResId != R.string.label_empty).toVisibility()

        nextButton.setOnClickListener {
            finish()
        }

        if (launchArgs.promptSurvey) {
            // Show the survey prompt after a short delay
            CallbackScheduler.mainHandler.postDelayed(CallbackScheduler.scheduleCallback(this::requestReviewIfEligible), 1200L)
        }
    }

    override fun onStop() {
        super.onStop()
        // This passes the same review method that setupContent scheduled, so a prompt still
        // pending when the screen stops is dropped.
        CallbackScheduler.cancelCallback(this::requestReviewIfEligible)
    }

    companion object {
        const val defaultRequestCode = 0

        fun start(
            activity: BaseActivity2,
            args: Args
        ) {
            BaseActivity2.startForResult(activity, StatusActivity::class.java, args)
        }
    }
}
