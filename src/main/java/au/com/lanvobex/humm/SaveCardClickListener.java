/*
 * Dialog click handler that, at click time, takes the activity's view model and the shared
 * cardType holder and launches a coroutine on the view model; the which argument is not used.
 */
package au.com.lanvobex.humm;

import android.content.DialogInterface;

import au.com.lanvobex.humm.screens.settings.EditCardActivity;

import java.util.Objects;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SaveCardClickListener implements DialogInterface.OnClickListener
{
    public final EditCardActivity activity;
    /**
     * Read at click time, not at construction, so changes to element after this listener is made
     * still decide makeDefault.
     */
    public final Ref.IntRef cardType;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditCardViewModel viewModel = activity.getViewModel();
        // makeDefault is true only when cardType.element equals 0.
        boolean makeDefault = this.cardType.element == 0;
        // Throws NullPointerException before any launch if getViewModel returned null.
        Objects.requireNonNull(viewModel);
        GlobalScope scope = GlobalScope.INSTANCE;
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Launches MakeCardDefaultCoroutine in GlobalScope on the main dispatcher.
        CoroutineBuilders.launch(scope, Dispatchers.getMain(), null, new MakeCardDefaultCoroutine(viewModel, makeDefault, null), 2, null);
    }

    public SaveCardClickListener(EditCardActivity activity, Ref.IntRef cardType) {
        this.activity = activity;
        this.cardType = cardType;
    }
}
