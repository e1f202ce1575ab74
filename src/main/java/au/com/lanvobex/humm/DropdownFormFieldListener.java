/*
 * Handles each text change of a DropdownFormField's input. It first tells the owner's optional
 * ValueChangeListener, passing the bound validator's value field and the new text. It then clears
 * the input's error and switches the input to the bold font. Last, it stores in the current
 * ChoiceValue's selectedIndex where the text falls in the string-array resource that value names,
 * so the listener hears of the change before selectedIndex moves.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DropdownFormFieldListener extends Lambda<Unit> implements Function1<String, Unit> {

    public final TextInputEditText editText;
    public final FormFieldLayout.DropdownFormField owner;
    public final Context context;

    public DropdownFormFieldListener(TextInputEditText editText, FormFieldLayout.DropdownFormField owner, Context context) {
        super(1);
        this.editText = editText;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Unit invoke(String newValue) {
        String[] dropdownItems;
        if (newValue == null) {
            Intrinsics.throwParameterIsNullException("newValue");
            throw null;
        }

        FormFieldLayout.DropdownFormField toCallback = owner;

        FormFieldLayout.DropdownFormField.ValueChangeListener listener = toCallback.callback;
        if (listener != null) {
            FieldValidator validator = toCallback.formField;
            listener.onValueChanged(validator != null ? validator.value : null, newValue);
        }

        editText.setError(null);
        // editText and owner.editText are the same view, because DropdownFormField's constructor
        // passes its own input here.
        owner.editText.setTypeface(ResourcesCompat.getFont(context, R.font.humm_bold));

        // With no validator bound, or no current value, selectedIndex is left as it was.
        FieldValidator formField = owner.formField;
        if (formField != null) {

            FieldValue.ChoiceValue choiceValue = (FieldValue.ChoiceValue) formField.current;
            if (choiceValue != null) {
                dropdownItems = context.getResources().getStringArray(choiceValue.displayValues);

                Intrinsics.checkExpressionValueIsNotNull(dropdownItems, "context.resources.getStringArray(it.displayValues)");

                choiceValue.selectedIndex = CollectionUtils.indexOf(dropdownItems, newValue);

            }
        }
        return Unit.INSTANCE;
    }
}
