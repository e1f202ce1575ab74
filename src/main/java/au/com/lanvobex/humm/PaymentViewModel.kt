package au.com.lanvobex.humm

import android.app.Application

/**
 * The view model of the BPay checkout page (PaymentWebviewFragment): its alerts go through the
 * base view model's error data.
 */
class PaymentViewModel(application: Application) : AgreementViewModel(application)
