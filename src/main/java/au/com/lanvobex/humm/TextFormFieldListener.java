/*
 * Copies each text change of a TextFormField's input verbatim into the bound TextValue, after
 * clearing the input's and the layout's error state and switching the input to the bold font.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextFormFieldListener extends Lambda<Unit> implements Function1<String, Unit> {

    public final TextInputEditText editText;
    public final FormFieldLayout.TextFormField owner;
    public final Context context;

    public TextFormFieldListener(TextInputEditText editText, FormFieldLayout.TextFormField owner, Context context) {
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

        editText.setError(null);
        owner.setErrorEnabled(false);
        owner.editText.setTypeface(ResourcesCompat.getFont(context, R.font.humm_bold));

        FieldValidator formField = owner.formField;
        // Before bind, formField is null and the text is not stored. No validation runs here, so
        // the cleared error comes back only on focus loss, bind or rebind.
        if (formField != null) {
            ((FieldValue.TextValue) formField.current).value = newValue;
        }
        return Unit.INSTANCE;
    }
}
