package au.com.lanvobex.humm.screens.bpay

import androidx.annotation.LayoutRes
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase

/**
 * Base of the BPay screens written in Kotlin: each supplies its view model and a reload that the
 * first load and the retry button share. Hosted by BPayActivity.
 */
abstract class BaseBPayFragment<VM : AgreementViewModel>(@LayoutRes layoutId: Int) : FlexiFragmentBase(layoutId) {

    abstract val viewModel: VM

    abstract fun reload()

    fun requireBPayActivity(): BPayActivity = requireActivity() as BPayActivity
}
