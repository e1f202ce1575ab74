/*
 * Reports an edit field's text to a callback once typing pauses. afterTextChanged stores the
 * latest text and restarts a RepeatingTimer. When the timer fires, DebounceAction stops it and
 * passes the stored text to onTextChanged. The text field is shared by the watcher and the action,
 * so the callback gets whatever edit was stored last, not the one that began the wait.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.text.Editable;

public final class DebouncedTextWatcher extends TextWatcherAdapter {
    public final RepeatingTimer debounceTimer;
    public final Function1<String, Unit> onTextChanged;
    /**
     * Null until the first edit; if the action runs before any edit, it reports an empty string.
     */
    public String text;
    public final boolean immediate;

    public DebouncedTextWatcher(boolean immediate, Function1<? super String, Unit> onTextChanged) {
        // A null callback is rejected before any field is set.
        if (onTextChanged == null) {
            Intrinsics.throwParameterIsNullException("onTextChanged");
            throw null;
        }
        this.immediate = immediate;
        this.onTextChanged = (Function1<String, Unit>) onTextChanged;

        // Stops the timer and reports the latest text.
        final class DebounceAction extends Lambda<Unit> implements Function0<Unit> {
            DebounceAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                DebouncedTextWatcher debouncedTextWatcher = DebouncedTextWatcher.this;
                // Stopped before reporting, so the timer stays idle until the next
                // afterTextChanged starts it again.
                debouncedTextWatcher.debounceTimer.stop();
                Function1<String, Unit> callback = debouncedTextWatcher.onTextChanged;
                String str = debouncedTextWatcher.text;
                if (str == null) {
                    str = "";
                }
                callback.invoke(str);
                return Unit.INSTANCE;
            }
        }
        // Created with a period of 500 and DebounceAction; nothing runs until afterTextChanged
        // first starts it.
        this.debounceTimer = new RepeatingTimer(500L, new DebounceAction());
    }

    /**
     * Keeps the latest text and restarts the wait, so only a pause in typing reports it; with
     * immediate the text is reported at once.
     */
    @Override
    public void afterTextChanged(Editable s) {
        this.text = s.toString();
        this.debounceTimer.stop();
        this.debounceTimer.start(this.immediate);
    }

    /**
     * Waits for a pause in typing before reporting.
     */
    public DebouncedTextWatcher(Function1<? super String, Unit> onTextChanged) {
        this(false, onTextChanged);
    }

    /**
     * Bit 1 of defaults forces immediate to false: defaults 1 ignores the immediate argument, and
     * defaults 0 keeps it.
     */
    public DebouncedTextWatcher(boolean immediate, Function1 onTextChanged, int defaults) {
        this((defaults & 1) != 0 ? false : immediate, onTextChanged);
    }
}
