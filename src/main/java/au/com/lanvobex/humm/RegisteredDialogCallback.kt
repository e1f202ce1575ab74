package au.com.lanvobex.humm

/**
 * The "this mobile is already registered" dialog's buttons: yes ([DialogAction.POSITIVE]) goes to
 * login with the same number, no goes back to the mobile number.
 */
class RegisteredDialogCallback(private val session: EntryViewModel) : (Int) -> Unit {
    override fun invoke(id: Int) {
        if (id == DialogAction.POSITIVE) {
            session.screen.value = EntryScreen.LOGIN
            session.setStep(NavigationEvent.PASSWORD)
        } else {
            session.setStep(NavigationEvent.MOBILE)
        }
    }
}
