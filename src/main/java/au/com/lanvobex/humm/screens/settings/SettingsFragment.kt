/*
 * Shows the account menu as a plain list and reacts to taps by row position. Each row either
 * starts its entry's activity or, for the entry with no screen, records a log-out interaction and
 * logs the user out. The labels are resolved from string resources when the view is created. The
 * adapter and the click listener both index the same entries list, so a row's position always
 * picks its own entry.
 */
package au.com.lanvobex.humm.screens.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.annotation.StringRes
import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase
import com.shophumm.R

/**
 * The settings tab: a menu of the account's settings screens. Changing the address is reached
 * from the personal details, and the repayment frequency from the payment methods.
 */
class SettingsFragment : FlexiFragmentBase(R.layout.settings_fragment) {
    /** A menu entry; an entry without a screen logs out. */
    private class Entry(@StringRes val labelResId: Int, val screen: Class<*>?)

    /**
     * The order here is the order on screen. The click listener maps a tapped position straight
     * back into this list, so reordering entries reorders both at once. Only the last entry has a
     * null screen.
     */
    private val entries = listOf(
        Entry(R.string.label_settings_personal_details, PersonalDetailsActivity::class.java),
        Entry(R.string.label_settings_payment_methods, PaymentMethodsActivity::class.java),
        Entry(R.string.label_settings_change_password, ChangePasswordActivity::class.java),
        Entry(R.string.label_settings_change_pin, ChangePinActivity::class.java),
        Entry(R.string.label_settings_log_out, null)
    )

    /**
     * The screen name this fragment reports to analytics.
     */
    override fun getScreenName(): String = Analytics.Screen.SETTING_MAIN.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = view.findViewById<ListView>(R.id.settingsList)
        // Each label is resolved once, when the view is created. simple_list_item_1 shows each
        // label as a single text row.
        list.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            entries.map { getString(it.labelResId) }
        )
        // Position 0 opens PersonalDetailsActivity, for example. Position 4 finds a null screen
        // and takes the log-out branch.
        list.setOnItemClickListener { _, _, position, _ ->
            val screen = entries[position].screen
            if (screen != null) {
                startActivity(Intent(requireContext(), screen))
            } else {
                // The log-out tap is tracked before app.logout() is called.
                app.analytics.trackScreenInteraction(Analytics.Screen.SETTING_MAIN, Analytics.AnalyticsEvent.SETTING_LOG_OUT)
                app.logout()
            }
        }
    }
}
