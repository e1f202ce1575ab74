/*
 * Checks that a choice was made in the colour, gender and state pickers. Each returns its "empty"
 * string resource id when selectedIndex is negative and 0 otherwise. The three shared instances
 * differ only by index, which picks the branch and so the message: 0 is colour, 1 is gender and 2
 * is state. No upper bound against the number of options is checked.
 */
package au.com.lanvobex.humm;

import com.shophumm.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectionFieldValidator extends Lambda<Integer> implements Function1<FieldValue.ChoiceValue, Integer> {
    public static final SelectionFieldValidator COLOUR = new SelectionFieldValidator(0);
    public static final SelectionFieldValidator GENDER = new SelectionFieldValidator(1);
    public static final SelectionFieldValidator STATE = new SelectionFieldValidator(2);
    public final int index;

    public SelectionFieldValidator(final int index) {
        super(1);
        this.index = index;
    }

    // A negative selection means nothing was chosen.
    @Override
    public final Integer invoke(final FieldValue.ChoiceValue choiceValue) {
        int n = 0;
        switch (this.index) {
            case 0: {
                if (choiceValue == null) {
                    Intrinsics.throwParameterIsNullException("color");
                    throw null;
                }
                // Zero is a real selection, the first option, so only values below 0 count as
                // empty: -1 gives label_empty_colour and 0 gives 0.
                return (choiceValue.selectedIndex < 0) ? R.string.label_empty_colour : n;
            }
            case 1: {
                if (choiceValue == null) {
                    Intrinsics.throwParameterIsNullException("gender");
                    throw null;
                }
                // Same negative-index rule as colour, reporting the gender message.
                return (choiceValue.selectedIndex < 0) ? R.string.label_empty_gender : n;
            }
            case 2: {
                if (choiceValue == null) {
                    Intrinsics.throwParameterIsNullException("state");
                    throw null;
                }
                // Same negative-index rule, reporting the state message.
                return (choiceValue.selectedIndex < 0) ? R.string.label_empty_state : n;
            }
            default: {
                throw null;
            }
        }
    }
}
