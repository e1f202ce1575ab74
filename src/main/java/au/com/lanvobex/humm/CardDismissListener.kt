package au.com.lanvobex.humm

import android.content.DialogInterface

/**
 * When the "can't add a card" dialog closes, the presenter's view model forgets the answer, so it
 * is not shown again.
 */
class CardDismissListener(private val presenter: CardSelectionPresenter) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        presenter.viewModel.clearCanAddResponse()
    }
}
