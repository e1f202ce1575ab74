package au.com.lanvobex.humm.screens.bpay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.LocaleFormatter
import com.shophumm.R

/**
 * The host of the BPay screens: the bpay navigation graph (res/xml/bpay.xml), which opens on the
 * BPay home (BPayHomeFragment).
 */
class BPayActivity : BaseActivity2(R.layout.bpay_activity) {

    /**
     * Formats the amounts of the bills and billers the screens list.
     */
    fun getBillerProvider(): LocaleFormatter = app.localeFormatter

    override fun hasToolbar() = false

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.bpay)
            supportFragmentManager.beginTransaction()
                .replace(R.id.bpayContainer, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BPayActivity::class.java))
        }
    }
}
