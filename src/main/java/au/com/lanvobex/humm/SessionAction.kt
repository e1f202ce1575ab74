package au.com.lanvobex.humm

/**
 * The "you are not registered" dialog's buttons: apply ([DialogAction.POSITIVE]) switches the entry
 * screen to sign-up and runs [onApply]; try again leaves the code screen as it is.
 */
class SessionAction(private val session: EntryViewModel, private val onApply: () -> Unit) : (Int) -> Unit {
    override fun invoke(id: Int) {
        if (id == DialogAction.POSITIVE) {
            session.screen.value = EntryScreen.SIGNUP
            onApply()
        }
    }
}
