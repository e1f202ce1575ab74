package au.com.lanvobex.humm.screens.bpay

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.AppSettings
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import com.shophumm.R
import kotlin.reflect.KClass

/**
 * Base of the BPay screens written in Java: a fragment with its own view model of the given class,
 * an alert builder and the app settings.
 */
abstract class BPayFragment<VM : AgreementViewModel>(
    @LayoutRes layoutId: Int,
    private val viewModelClass: KClass<VM>
) : FlexiFragmentBase(layoutId) {

    abstract fun getAnalyticsScreenName(): String

    override fun getScreenName(): String? = getAnalyticsScreenName()

    val viewModel: VM by lazy { ViewModelProvider(this).get(viewModelClass.java) }

    val alertBuilder: AlertDialog.Builder get() = createDialogBuilder()

    val appSettings: AppSettings by lazy { AppSettings() }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showAlertsOf(viewModel)
    }

    /**
     * The model's alerts (errorData) show as dialogs while the view is there; OK clears them.
     */
    fun showAlertsOf(model: AgreementViewModel) {
        model.errorData.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                alertBuilder
                    .setTitle(error.title)
                    .setMessage(error.desc)
                    .setPositiveButton(R.string.label_ok) { _, _ -> model.clearError() }
                    .show()
            }
        })
    }

    /**
     * Drops the views the subclass looked up; called when its view goes.
     */
    open fun clearViewCache() {}
}
