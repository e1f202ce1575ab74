package au.com.lanvobex.humm.screens.core

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.AlertData
import au.com.lanvobex.humm.DialogClickListener2
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FlexiApp
import com.shophumm.R

/**
 * An extension of the base dialog fragment, providing convenience methods and extensions.
 */
abstract class FlexiDialogFragmentBase : DialogFragment() {
    /**
     * Access the currently running application.
     */
    val app by lazy { requireContext().applicationContext as FlexiApp }

    /**
     * Helper method for setting up an alert dialog, based off the currently active activity.
     * @return The new dialog builder.
     */
    protected fun createDialogBuilder(): AlertDialog.Builder {
        return BaseActivity2.TrackingAlertDialogBuilder(activity as BaseActivity2)
    }

    /**
     * Called when the fragment view is getting destroyed.
     */
    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        cleanup()
    }

    /**
     * Performs cleanup; to be overridden in specific objects.
     */
    protected open fun cleanup() {}

    /**
     * An extension of the base dialog fragment, extending on the Android base main
     * fragment class for convenience methods; we override this in fragments that
     * require a view model.
     */
    abstract class WithViewModel<T : AgreementViewModel>(protected val modelClass: Class<T>) :
        FlexiDialogFragmentBase() {
        lateinit var viewModel: T

        /**
         * Activity callback for starting up the view model.
         * @param savedInstanceState The current instance state, if applicable.
         */
        @CallSuper
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            this.viewModel.errorData.removeObservers(this)
            this.viewModel.errorData.observe(
                this,
                Observer { error: AlertData? ->
                    if (error != null) {
                        createDialogBuilder()
                            .setTitle(error.title)
                            .setMessage(error.desc)
                            .setNegativeButton(
                                R.string.label_ok,
                                DialogClickListener2(this, error)
                            )
                            .show()
                    }
                })
        }

        /**
         * Callback when the fragment is getting created.
         * @param savedInstanceState The current instance state, if applicable.
         */
        @CallSuper
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // Set the view model.
            this.viewModel = ViewModelProvider(this).get(modelClass)
        }

        /**
         * Called when the fragment view is getting destroyed.
         */
        @CallSuper
        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    companion object
}
