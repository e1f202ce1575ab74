/*
 * Wraps one input in a material TextInputLayout and ties it to a FieldValidator, in four kinds:
 * read-only value, free text, dropdown choice and date. Each kind's bind stores the validator and
 * pushes its current value, enabled state and label into the input. It then calls updateState,
 * which runs validate and shows or clears the error, and last setDefaultLayoutState, which picks
 * the layout typeface from that error and the input text. Text change listeners write edits back
 * into the validator's current value, and all kinds but the dropdown rerun validate-then-typeface
 * on focus loss.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import au.com.lanvobex.humm.screens.shared.views.DoubleFontDateEntry;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.shophumm.R;

import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public abstract class FormFieldLayout extends TextInputLayout {

    // Bit 4 of defaultsMask selects the default style instead of defStyleAttr.
    public FormFieldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // Only the layout's own context, returned by getContext(), carries the
        // FormFieldInputLayout theme; the inputs the subclasses create use the context as passed.
        // Subclasses pass mask 6, and 6 & 4 = 4, so the FormFieldInputLayout style is chosen over
        // the 0 they pass as defStyleAttr.
        super(new ContextThemeWrapper(context, R.style.FormFieldInputLayout), null,
                (defaultsMask & 4) != 0 ? R.style.FormFieldInputLayout : defStyleAttr);
    }

    public abstract void updateEnabled();

    public abstract Unit rebind();

    /**
     * field must carry the value type of the implementing kind; the cast inside is unchecked, so a
     * mismatch surfaces as ClassCastException only when current is first used as that type.
     */
    public abstract void bind(FieldValidator<?, ?> field);

    /**
     * Error mode for the layout: error on, hint off, light layout typeface, message shown. The
     * input itself gets the light font only while its text is empty.
     */
    public final void showError(AppCompatEditText field, String errorMessage) {
        if (field == null) {
            Intrinsics.throwParameterIsNullException("field");
            throw null;
        }
        Context context = getContext();
        if (ViewExtensionsKt.getTextValue(field).length() == 0) {
            field.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova_light));
        }
        setErrorEnabled(true);
        setHintEnabled(false);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.proxima_nova_light));
        setError(errorMessage);
    }

    /**
     * Runs when an input gains focus: the floating hint is turned back on and the layout uses the
     * medium typeface, while any error stays as it is.
     */
    public final void showHint() {
        setHintEnabled(true);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_medium));
    }

    /**
     * Reverse of showError for the layout: error off, hint on, message removed, light typeface;
     * the input's own typeface is left alone.
     */
    public final void clearError() {
        setErrorEnabled(false);
        setHintEnabled(true);
        setError((CharSequence) null);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.proxima_nova_light));
    }

    /**
     * Must run after updateState, because the choice depends on the error that validation has just
     * set or cleared.
     */
    public final void setDefaultLayoutState(AppCompatEditText field) {
        if (field == null) {
            Intrinsics.throwParameterIsNullException("field");
            throw null;
        }
        Context context = getContext();
        CharSequence currentFieldError = getError();
        // A non-empty error gives roboto_regular; with no error, empty text gives
        // proxima_nova_light and any text gives roboto_medium. For example, error null with text
        // "12" gives roboto_medium.
        int typeFaceId = currentFieldError == null || currentFieldError.length() == 0 ? ViewExtensionsKt.getTextValue(field).length() == 0 ? R.font.proxima_nova_light : R.font.roboto_medium : R.font.roboto_regular;
        setTypeface(ResourcesCompat.getFont(context, typeFaceId));
    }

    /**
     * Kind whose value is a FieldValue.ReadOnlyValue; ReadOnlyFormFieldListener writes parsed
     * integers from the input back into that value.
     */
    public static final class ReadOnlyFormField extends FormFieldLayout {

        /**
         * 0 plays two parts: the input type set by bind (InputType.TYPE_NULL is 0) and the
         * errorCode that updateState treats as no error.
         */
        public static final int DEFAULT_VALUE = 0;

        public FieldValidator<?, FieldValue.ReadOnlyValue> formField;
        public final TextInputEditText editText;

        public ReadOnlyFormField(Context context) {
            // Mask 6 selects the FormFieldInputLayout style here and in every other kind.
            super(context, null, 0, 6);

            editText = new TextInputEditText(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            HummExtensionsKt.setMatchParentWidthHeight(params);
            TextViewCompat.setTextAppearance(editText, R.style.FormFieldInput);
            // Gaining focus shows the hint. Losing focus validates first and then picks the
            // typeface, since setDefaultLayoutState reads the error that updateState leaves; in
            // the other order the font would follow the previous error.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showHint();
                    } else {
                        updateState();
                        setDefaultLayoutState(editText);
                    }
                }
            });
            HummExtensionsKt.addTextChangeListener(editText, new ReadOnlyFormFieldListener(editText, this, context));
            addView(editText, params);
        }

        @Override
        public void bind(FieldValidator<?, ?> field) {
            formField = (FieldValidator<?, FieldValue.ReadOnlyValue>) field;

            TextInputEditText input = editText;
            FieldValidator<?, FieldValue.ReadOnlyValue> bound = formField;
            // A validator without a current value throws NullPointerException here, before any
            // view is changed.
            Objects.requireNonNull(bound.current);

            input.setInputType(DEFAULT_VALUE);
            input.setEnabled(!bound.dirty);
            ViewExtensionsKt.setIfChanged(input, bound.current.toString());

            FormFieldLayout.ReadOnlyFormField layout = this;
            layout.setHint(getContext().getString(bound.messageResId));

            layout.updateState();
            layout.setDefaultLayoutState(editText);
        }

        @Override
        public Unit rebind() {
            FieldValidator<?, FieldValue.ReadOnlyValue> formField = this.formField;
            if (formField != null) {
                bind(formField);
                return Unit.INSTANCE;
            }

            return null;
        }

        @Override
        public void updateEnabled() {
            if (formField != null) {
                setEnabled(!formField.dirty);
            }
        }

        /**
         * Calls validate, then reads errorCode. A non-zero code is used as a string resource id
         * and shown through showError, and 0 clears the error. Returns Unit.INSTANCE after
         * validating, or null when no validator is bound.
         */
        public final Unit updateState() {
            FieldValidator<?, FieldValue.ReadOnlyValue> fieldValidator = formField;
            if (fieldValidator != null) {
                fieldValidator.validate();
                int errorCode = fieldValidator.errorCode;
                if (errorCode != DEFAULT_VALUE) {
                    showError(editText, getContext().getString(errorCode));
                } else {
                    clearError();
                }

                return Unit.INSTANCE;
            }

            return null;
        }
    }

    /**
     * Free-text kind; TextFormFieldListener copies every edit verbatim into the
     * FieldValue.TextValue.
     */
    public static final class TextFormField extends FormFieldLayout {

        public static final int DEFAULT_VALUE = 0;

        public FieldValidator<?, FieldValue.TextValue> formField;
        public final TextInputEditText editText;

        public TextFormField(Context context) {
            super(context, null, 0, 6);

            editText = new TextInputEditText(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            HummExtensionsKt.setMatchParentWidthHeight(params);
            TextViewCompat.setTextAppearance(editText, R.style.FormFieldInput);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showHint();
                    } else {
                        updateState();
                        setDefaultLayoutState(editText);
                    }
                }
            });
            HummExtensionsKt.addTextChangeListener(editText, new TextFormFieldListener(editText, this, context));
            addView(editText, params);
        }

        @Override
        public void bind(FieldValidator<?, ?> field) {
            formField = (FieldValidator<?, FieldValue.TextValue>) field;

            TextInputEditText input = editText;
            FieldValidator<?, FieldValue.TextValue> bound = formField;

            input.setEnabled(!bound.dirty);
            ViewExtensionsKt.setIfChanged(input, bound.current.value);
            // TYPE_TEXT_FLAG_NO_SUGGESTIONS is added on top of whatever type the value requests.
            input.setInputType(bound.current.inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            // A single LengthFilter replaces whatever filters the input had, so each bind sets the
            // cap from the current value's maxLength; with maxLength 4, a fifth typed character is
            // dropped.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(bound.current.maxLength);
            input.setFilters(filterArray);

            FormFieldLayout.TextFormField layout = this;
            String contextString = getContext().getString(bound.messageResId);
            layout.setHint(contextString);

            layout.updateState();
            layout.setDefaultLayoutState(editText);
        }

        @Override
        public Unit rebind() {
            FieldValidator<?, FieldValue.TextValue> formField = this.formField;
            if (formField != null) {
                bind(formField);
                return Unit.INSTANCE;
            }

            return null;
        }

        @Override
        public void updateEnabled() {
            if (formField != null) {
                setEnabled(!formField.dirty);
            }
        }

        public final Unit updateState() {
            FieldValidator<?, FieldValue.TextValue> fieldValidator = formField;
            if (fieldValidator != null) {
                fieldValidator.validate();
                if (fieldValidator.errorCode != DEFAULT_VALUE) {
                    showError(editText, getContext().getString(fieldValidator.errorCode));
                } else {
                    clearError();
                }

                return Unit.INSTANCE;
            }

            return null;
        }
    }

    /**
     * Choice kind: the input shows one string from a string-array resource, and the choice is kept
     * as selectedIndex in the FieldValue.ChoiceValue.
     */
    public static final class DropdownFormField extends FormFieldLayout {

        public FieldValidator<?, FieldValue.ChoiceValue> formField;
        /**
         * Optional; DropdownFormFieldListener calls it on each text change, and null means nobody
         * is called.
         */
        public FormFieldLayout.DropdownFormField.ValueChangeListener callback;
        public final TextInputEditText editText;

        public DropdownFormField(Context context) {
            super(context, null, 0, 6);

            editText = new TextInputEditText(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            HummExtensionsKt.setMatchParentWidthHeight(params);
            TextViewCompat.setTextAppearance(editText, R.style.FormFieldInput);
            // TYPE_NULL input type. Unlike the other kinds, no focus listener is attached, so
            // validation runs only from bind, rebind or a direct updateState call.
            editText.setInputType(InputType.TYPE_NULL);
            HummExtensionsKt.addTextChangeListener(editText, new DropdownFormFieldListener(editText, this, context));
            // formField is still null here, so updateState does nothing, and setDefaultLayoutState
            // sees no error and empty text, giving the light typeface.
            updateState();
            setDefaultLayoutState(editText);
            addView(editText, params);
        }

        @Override
        public void bind(FieldValidator<?, ?> field) {
            formField = (FieldValidator<?, FieldValue.ChoiceValue>) field;

            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // The display strings come from the current value's displayValues array resource;
            // DropdownFormFieldListener reads the same array to turn text back into an index.
            String[] displaySource = context.getResources().getStringArray(formField.current.displayValues);
            Intrinsics.checkExpressionValueIsNotNull(displaySource, "context.resources.getStr…ield.value.displayValues)");
            int length = displaySource.length;
            // The array becomes a List by size: 0 gives EmptyList.INSTANCE, 1 a one-element list,
            // and more a copied list.
            List list = length != 0 ? length != 1 ? CollectionUtils.copyToList(displaySource) : CollectionUtils.listOf(displaySource[0]) : EmptyList.INSTANCE;
            String label = editText.getContext().getString(formField.messageResId);
            Intrinsics.checkExpressionValueIsNotNull(label, "context.getString(formField.label)");
            FormEncoder.setupDropdown(editText, list, label);
            int selectedIndex = formField.current.selectedIndex;
            // An index outside the array shows empty text: selectedIndex -1, or 3 with a
            // three-item array, both give "", while 0 shows the first string.
            editText.setText(selectedIndex < 0 || displaySource.length <= selectedIndex ? "" : displaySource[selectedIndex]);
            editText.setEnabled(!formField.dirty);

            setHintEnabled(true);
            setHint(getContext().getString(formField.messageResId));

            updateState();
            setDefaultLayoutState(editText);
        }

        @Override
        public Unit rebind() {
            FieldValidator<?, FieldValue.ChoiceValue> formField = this.formField;
            if (formField != null) {
                bind(formField);
                return Unit.INSTANCE;
            }

            return null;
        }

        @Override
        public void updateEnabled() {
            if (formField != null) {
                setEnabled(!formField.dirty);
            }
        }

        public final Unit updateState() {
            FieldValidator<?, FieldValue.ChoiceValue> fieldValidator = formField;
            if (fieldValidator != null) {
                fieldValidator.validate();
                if (fieldValidator.errorCode != 0) {
                    showError(editText, getContext().getString(fieldValidator.errorCode));
                } else {
                    clearError();
                }

                return Unit.INSTANCE;
            }

            return null;
        }

        public final void setCallback(FormFieldLayout.DropdownFormField.ValueChangeListener callback) {
            if (callback == null) {
                Intrinsics.throwParameterIsNullException("callback");
                throw null;
            }

            this.callback = callback;
        }

        /**
         * value is the bound validator's value field, or null when unbound; displayValue is the
         * input's new text.
         */
        public interface ValueChangeListener {
            void onValueChanged(Object value, String displayValue);
        }
    }

    /**
     * Date kind built from the inflated consent_field_date layout; the DoubleFontDateEntry found
     * there takes the place of the input the other kinds create.
     */
    public static final class DateFormField extends FormFieldLayout {

        public static final int DEFAULT_VALUE = 0;

        public FieldValidator<?, FieldValue.DateValue> formField;
        public final DoubleFontDateEntry dateEntry;

        public DateFormField(final Context context) {
            super(context, null, 0, 6);

            View.inflate(context, R.layout.consent_field_date, this);

            final View findViewById = findViewById(R.id.consentField);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "this.findViewById(R.id.consentField)");

            // Throws ClassCastException if consentField is some other view; the type is also an
            // AppCompatEditText, as setDefaultLayoutState requires.
            dateEntry = (DoubleFontDateEntry) findViewById;

            // On gaining focus the label is set as hint again, since updateState sets a null hint
            // when it shows an error over empty text; on losing focus, validation then typeface.
            this.dateEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showHint();
                        FieldValidator fieldValidator = formField;
                        if (fieldValidator != null) {
                            setHint(context.getString(fieldValidator.messageResId));
                        }
                    } else {
                        updateState();
                        setDefaultLayoutState(dateEntry);
                    }
                }
            });

            // Keeps the bound value's text and date in sync with the entry.
            final class DateTextListener extends Lambda<Unit> implements Function1<String, Unit> {

                DateTextListener() {
                    super(1);
                }

                @Override
                public Unit invoke(String text) {
                    if (text == null) {
                        Intrinsics.throwParameterIsNullException("text");
                        throw null;
                    }
                    // Typing clears any error shown by the last validation, and the error returns
                    // only when updateState runs again.
                    DateFormField.this.setError(null);
                    DateFormField.this.setErrorEnabled(false);
                    FieldValidator<?, FieldValue.DateValue> fieldValidator = DateFormField.this.formField;
                    if (fieldValidator != null) {
                        FieldValue.DateValue dateValue = fieldValidator.current;
                        if (dateValue != null) {
                            dateValue.text = text;
                            // ExpiryDate.EMPTY maps to a null date, and any other entry date is
                            // stored through toLocalDateOrNull; the text is stored as typed.
                            dateValue.date = !Intrinsics.areEqual(DateFormField.this.dateEntry.getDate(), ExpiryDate.EMPTY) ? DateFormField.this.dateEntry.getDate().toLocalDateOrNull() : null;
                        }
                    }
                    return Unit.INSTANCE;
                }
            }

            DateTextListener callback = new DateTextListener();
            HummExtensionsKt.addTextChangeListener(dateEntry, callback);
        }

        @Override
        public void bind(FieldValidator<?, ?> field) {
            formField = (FieldValidator<?, FieldValue.DateValue>) field;

            FormFieldLayout.DateFormField layout = this;

            FieldValidator<?, FieldValue.DateValue> bound = formField;

            DoubleFontDateEntry entry = dateEntry;

            entry.setFormat(bound.current.format);
            entry.setEnabled(!bound.dirty);

            // Only a non-null date is written to the entry; a null date leaves whatever the entry
            // already shows, such as a date from an earlier bind.
            ExpiryDate date = bound.current.date != null ? ExpiryDate.of(bound.current.date) : null;
            if (date != null) {
                entry.setDate(date);
            }

            String emptyHintFieldHint = entry.getContext().getString(bound.messageResId);
            Intrinsics.checkExpressionValueIsNotNull(emptyHintFieldHint, "context.getString(formField.label)");
            entry.setCustomEmptyHintField(emptyHintFieldHint);

            layout.updateState();
            layout.setDefaultLayoutState(dateEntry);
        }

        @Override
        public Unit rebind() {
            FieldValidator<?, FieldValue.DateValue> formField = this.formField;
            if (formField != null) {
                bind(formField);
                return Unit.INSTANCE;
            }

            return null;
        }

        @Override
        public void updateEnabled() {
            if (formField != null) {
                setEnabled(!formField.dirty);
            }
        }

        public final Unit updateState() {
            Unit unit;

            CharSequence fieldErrorString;

            FieldValidator<?, FieldValue.DateValue> fieldValidator = formField;
            if (fieldValidator != null) {
                fieldValidator.validate();
                if (fieldValidator.errorCode != DEFAULT_VALUE) {
                    // With an error, the label stays as hint only while the entry has text. For
                    // example, empty text with a non-zero errorCode gives a null hint plus the
                    // error string.
                    CharSequence fieldValue = dateEntry.getText();
                    if (fieldValue != null && fieldValue.length() != 0) {
                        fieldErrorString = getContext().getString(fieldValidator.messageResId);
                    } else {
                        fieldErrorString = null;
                    }

                    setHint(fieldErrorString);
                    showError(dateEntry, getContext().getString(fieldValidator.errorCode));
                } else {
                    setHint(getContext().getString(fieldValidator.messageResId));
                    clearError();
                }

                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }

            return unit;
        }
    }
}
