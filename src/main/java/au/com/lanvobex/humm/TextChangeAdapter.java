package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports the whole text to onChange each time it changes.
 */
public final class TextChangeAdapter extends TextWatcherAdapter {
    public final Function1<? super String, Unit> onChange;

    public TextChangeAdapter(Function1<? super String, Unit> onChange) {
        this.onChange = onChange;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.invoke(String.valueOf(s));
    }
}
