/*
 * Applies styled attributes from a TypedArray to a TextFormLayout's text field: next-focus id,
 * input type, maximum length, single-line mode and the two focusable flags. An absent attribute
 * falls back to the default given in each call.
 */
package au.com.lanvobex.humm;

import android.content.res.TypedArray;
import android.text.InputFilter;

import au.com.lanvobex.humm.screens.landing.views.TextFormLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextFieldConfigurator extends Lambda implements Function1 {
    public final TextFormLayout layout;

    public TextFieldConfigurator(TextFormLayout layout) {
        super(1);
        this.layout = layout;
    }

    @Override
    public Object invoke(Object value) {
        TypedArray typedArray = (TypedArray) value;
        // A null TypedArray throws through Kotlin's null check, so the throw null is never
        // reached.
        if (typedArray == null) {
            Intrinsics.throwParameterIsNullException("a");
            throw null;
        }

        // The fallback is the current nextFocusId, so an absent attribute leaves it unchanged.
        this.layout.nextFocusId = typedArray.getResourceId(2, this.layout.nextFocusId);
        this.layout.getField().setInputType(typedArray.getInt(5, 8192));
        int maxLength = typedArray.getInt(4, 250);
        // Replaces all existing input filters with just this length cap, which defaults to 250
        // characters.
        this.layout.getField().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // Single-line mode is only ever switched on here, so false leaves the field's current mode
        // as it is.
        if (typedArray.getBoolean(3, true)) {
            this.layout.getField().setSingleLine();
        }

        this.layout.getField().setFocusable(typedArray.getBoolean(0, true));
        this.layout.getField().setFocusableInTouchMode(typedArray.getBoolean(1, true));
        return Unit.INSTANCE;
    }
}
