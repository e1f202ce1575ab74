package au.com.lanvobex.humm.screens.bpay

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.AppSettings
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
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

    /**
     * Drops the views the subclass looked up; called when its view goes.
     */
    open fun clearViewCache() {}
}
