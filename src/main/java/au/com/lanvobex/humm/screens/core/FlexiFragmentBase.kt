package au.com.lanvobex.humm.screens.core

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.FlexiApp
import au.com.lanvobex.humm.ModelClickListener
import au.com.lanvobex.humm.hideKeyboard
import au.com.lanvobex.humm.isFragmentActive
import com.shophumm.R

/**
 * An extension of the base fragment, providing some convenience methods and extensions.
 * @constructor Creates a new fragment.
 * @param layoutId The main layout identifier.
 */
abstract class FlexiFragmentBase(@LayoutRes private val layoutId: Int) : Fragment() {
    /**
     * Access the currently running application.
     */
    val app: FlexiApp by lazy { requireContext().applicationContext as FlexiApp }

    /**
     * Gets the screen name used for tracking.
     */
    protected open fun getScreenName(): String? = javaClass.name

    /**
     * Gets the main activity for our fragment.
     * @return The main activity base.
     */
    val flexiActivity: BaseActivity2 get() =
        this.activity as BaseActivity2

    /**
     * Gets the launch arguments for this fragment.
     * @return The launch arguments.
     */
    protected inline fun <reified T : Parcelable> getLaunchArgs(): T = requireArguments().getParcelable("launchArgs")!!

    /**
     * Helper method for setting up an alert dialog.
     * @return The new dialog builder.
     */
    fun createDialogBuilder(): AlertDialog.Builder {
        return BaseActivity2.TrackingAlertDialogBuilder(flexiActivity)
    }

    /**
     * Called when the view is first being created.
     * @param inflater The layout inflater.
     * @param container The main view group container.
     * @param savedInstanceState The current instance state, if applicable.
     */
    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Called when the view gets destroyed.
     */
    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        cleanup()
    }

    /**
     * Allow handling a back navigation action, if necessary.
     * @return Returns true if back navigation was handled; otherwise, false.
     */
    open fun handleBack(): Boolean {
        this.hideKeyboard()
        return false
    }

    /**
     * Navigates back from the current fragment.
     */
    fun navigateBack() {
        this.hideKeyboard()

        if (!this.isFragmentActive)
            return

        with(requireActivity().supportFragmentManager) {
            // See if there are any other fragments on the stack.
            if (backStackEntryCount > 0)
                popBackStack()
            else
                requireActivity().supportFinishAfterTransition()
        }
    }

    /**
     * Performs cleanup; to be overridden in specific objects.
     */
    protected open fun cleanup() {}

    /**
     * Forgets the views a subclass looked up and kept (its synthetic view cache).
     */
    open fun clearFindViewByIdCache() {}

    protected fun setupToolbar(view: View): Toolbar {
        // Set up our standard toolbar navigation.
        val toolbar = view.findViewById<Toolbar>(R.id.primaryToolbar)
        // The back arrow that the listener below answers (appcompat's own icon)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)

        toolbar.setNavigationOnClickListener {
            if (!handleBack())
                navigateBack()
        }

        return toolbar
    }

    /**
     * Callback when the fragment gets resumed.
     */
    override fun onResume() {
        super.onResume()

        // Save the screen name.
        val screenName = getScreenName()

        if (screenName != null)
            app.analytics.trackScreenView(screenName)
    }

    /**
     * An extension of the base fragment, extending on the Android base fragment class for
     * convenience methods; we override this in fragments that require a view model.
     */
    abstract class WithViewModel<T : AgreementViewModel>(
        @LayoutRes layoutId: Int,
        private val modelClass: Class<T>
    ) : FlexiFragmentBase(layoutId) {
        lateinit var viewModel: T

        /**
         * Activity callback for starting up the view model.
         * @param savedInstanceState The current instance state, if applicable.
         */
        @CallSuper
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)

            // Set the view model.
            this.viewModel = ViewModelProvider(this).get(modelClass)
            this.viewModel.errorData.observe(viewLifecycleOwner, Observer { error ->
                if (error != null) {
                    createDialogBuilder()
                        .setTitle(error.title)
                        .setMessage(error.desc)
                        .setNegativeButton(R.string.label_ok, ModelClickListener(this, error))
                        .show()
                }
            })
        }

        /**
         * Called when the view gets destroyed.
         */
        @CallSuper
        override fun onDestroyView() {
            super.onDestroyView()
            clearFindViewByIdCache()
        }
    }

    companion object {
        @JvmStatic
        fun <T : Parcelable> withLaunchArgs(args: T): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("launchArgs", args)
            return bundle
        }
    }
}
