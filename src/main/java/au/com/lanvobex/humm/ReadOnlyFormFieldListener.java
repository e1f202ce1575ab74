/*
 * Handles each text change of a ReadOnlyFormField's input. It clears the input's error and the
 * layout's error mode, switches the input to the bold font, then parses the text and stores the
 * integer in the bound ReadOnlyValue.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReadOnlyFormFieldListener extends Lambda<Unit> implements Function1<String, Unit> {

    public final TextInputEditText editText;
    public final FormFieldLayout.ReadOnlyFormField owner;
    public final Context context;

    public ReadOnlyFormFieldListener(TextInputEditText editText, FormFieldLayout.ReadOnlyFormField owner, Context context) {
        super(1);
        this.editText = editText;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Unit invoke(String newValue) {
        if (newValue == null) {
            Intrinsics.throwParameterIsNullException("newValue");
            throw null;
        }

        // The error is cleared before parsing, so even text that fails to parse clears the shown
        // error.
        editText.setError(null);
        owner.setErrorEnabled(false);
        owner.editText.setTypeface(ResourcesCompat.getFont(context, R.font.humm_bold));

        // Nothing is stored while no validator is bound.
        FieldValidator formField = owner.formField;
        if (formField != null) {

            // Text must be a decimal int. Empty or non-numeric text makes Integer.parseInt throw
            // and the value is then left as it was.
            int parsedInt;
            try {
                // For example, "42" and "+42" both store 42, while " 42" with a leading space
                // fails, since parseInt does not trim.
                parsedInt = Integer.parseInt(newValue);
            } catch (NumberFormatException e) {
                return Unit.INSTANCE;
            }

            ((FieldValue.ReadOnlyValue) formField.current).value = parsedInt;
        }
        return Unit.INSTANCE;
    }
}
