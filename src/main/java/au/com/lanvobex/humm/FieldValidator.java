/*
 * Holds a form field's current value and a validator function. validate runs the function on the
 * current value, stores the returned code in errorCode, and succeeds only when the code is 0. The
 * dirty flag and messageResId are stored but not read by the code here.
 */
package au.com.lanvobex.humm;

import androidx.annotation.StringRes;
import kotlin.jvm.functions.Function1;

public final class FieldValidator<I, V extends FieldValue> {
    public final I value;
    public V current;
    @StringRes
    public final int messageResId;
    public boolean dirty;
    public final Function1<V, Integer> validator;
    public int errorCode;

    public FieldValidator(I value, V current, @StringRes int messageResId, Function1<? super V, Integer> validator, @StringRes int extraResId) {
        if (validator == null) {
            Intrinsics.throwParameterIsNullNPE("validator");
            throw null;
        } else {
            this.value = value;
            this.current = current;
            this.messageResId = messageResId;
            this.validator = (Function1)validator;
        }
    }

    public final boolean validate() {
        // The Integer result is unboxed, so a validator that returns null throws
        // NullPointerException here.
        this.errorCode = this.validator.invoke(this.current).intValue();
        return this.errorCode == 0;
    }
}
