package au.com.lanvobex.humm

import android.app.Application

/**
 * View model of one login or sign-up step: it works on the entry screen's shared [EntryViewModel],
 * which the step's fragment hands to it.
 */
open class EntryStepViewModel(application: Application) : AgreementViewModel(application) {
    lateinit var entryViewModel: EntryViewModel

    fun getEntry() = entryViewModel
}
