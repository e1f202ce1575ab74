/*
 * Formats a card number field as the user types. filter vets each edit before it is applied: it
 * rejects input that would exceed the CardType's length and adds group spaces to inserted text.
 * afterTextChanged then normalizes the whole buffer so spaces sit only at group offsets. The two
 * share pendingSpaceIndex, which filter sets when a group space is deleted and afterTextChanged
 * consumes. hasValidLength and isValid check the text saved in cardNumber.
 */
package au.com.lanvobex.humm;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import io.card.payment.CardType;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class CardNumberFormatter implements ValidatedTextWatcher {
    /**
     * Space offsets in formatted 16-digit text, dddd dddd dddd dddd; filter uses them for every
     * length other than 15.
     */
    public static final int[] standardGroupPositions = { 4, 9, 14 };

    /**
     * Space offsets for 15-digit numbers, grouped as four, six and five digits.
     */
    public static final int[] amexGroupPositions = { 4, 11 };

    /**
     * Offset of a group space deleted in filter, or 0 when none is pending.
     */
    public int pendingSpaceIndex;

    public String cardNumber;

    public CardNumberFormatter() {
    }

    public CardNumberFormatter(String str) {
        cardNumber = str;
    }

    @Override
    public void beforeTextChanged(
            CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        cardNumber = HummExtensionsKt.cardWithoutSpace(editable.toString());
        CardType cardType = CardType.fromCardNumber(cardNumber);

        // A separator was deleted in filter(): also remove the character before it.
        int spaceIndex = pendingSpaceIndex;
        // Deleting only the space would let the loop below put it straight back, so the digit
        // before it goes instead.
        if (spaceIndex > 1) {
            int start = spaceIndex - 1;
            pendingSpaceIndex = 0;
            if (spaceIndex > start) {
                editable.delete(start, spaceIndex);
            }
        }

        for (int i = 0; i < editable.length(); i++) {
            char value = editable.charAt(i);

            // For example, 41111 becomes 4111 1 under a 16-digit type; types of other lengths keep
            // no spaces at all.
            if ((((cardType.numberLength() == 15) && ((i == 4) || (i == 11)))
                            || (((cardType.numberLength() == 16)
                                            || (cardType.numberLength() == 14))
                                    && ((i == 4) || (i == 9) || (i == 14))))) {

                if (value != ' ') {
                    editable.insert(i, " ");
                }

            } else if (value == ' ') {
                editable.delete(i, i + 1);
                // Step back so the character that moved into i after the delete is checked too.
                i--;
            }
        }
    }

    @Override
    public boolean hasValidLength() {
        if (TextUtils.isEmpty(this.cardNumber)) {
            return false;
        }

        CardType cardType = CardType.fromCardNumber(cardNumber);

        return this.cardNumber.length() == cardType.numberLength();
    }

    @Override
    public boolean isValid() {
        if (!hasValidLength()) {
            return false;
        }

        // Luhn check: digit values for undoubled and doubled positions.
        int[][] luhnTable = {
            { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
            { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 },
        };
        // Walks from the rightmost digit; odd positions from the right use the doubled row, which
        // holds the digit sum, so a 5 there adds 1 (10 gives 1 + 0) while a 9 at position 0 adds
        // 9.
        int sum = 0;

        StringCharacterIterator it = new StringCharacterIterator(cardNumber);
        int current = it.last();
        int position = 0;
        while (current != CharacterIterator.DONE) {
            // Any non-digit, a leftover space included, fails the check.
            if (!Character.isDigit((char) current)) {
                return false;
            }
            sum += luhnTable[position & 1][current - '0'];
            current = it.previous();
            position++;
        }

        return sum % 10 == 0;
    }

    @Override
    public CharSequence filter(
            CharSequence charSequence,
            int start,
            int end,
            Spanned spanned,
            int dstart,
            int dend) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        spannable.replace(dstart, dend, charSequence, start, end);
        String cardNumber = HummExtensionsKt.cardWithoutSpace(spannable.toString());
        CardType cardType = CardType.fromCardNumber(cardNumber);
        int maxLength = cardType.numberLength();
        // An empty replacement rejects the whole edit.
        if (cardNumber.length() > maxLength) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(charSequence);
        int[] positions = (maxLength == 15) ? amexGroupPositions : standardGroupPositions;
        // Length of the replaced range; it shifts the window in which a group offset counts as
        // touched by this edit.
        int shift = (dend - dstart);

        for (int i = 0; i < positions.length; i++) {
            // A pure deletion that starts on a group space is recorded for afterTextChanged.
            if ((charSequence.length() == 0)
                    && (dstart == positions[i])
                    && (spanned.charAt(dstart) == ' ')) {
                pendingSpaceIndex = positions[i];
            }
            if ((((dstart - shift) <= positions[i])
                    && (((dstart + end) - shift) >= positions[i]))) {
                // Offset of the group position inside the inserted text: typing 5 after 4111 gives
                // dstart 4 and index 0, so the result is a space then 5.
                int index = positions[i] - dstart;
                if ((index == end) || (((index >= 0) && (index < end)) && (sb.charAt(index) != ' '))) {
                    sb.insert(index, " ");
                    // Grow end so later group offsets still reach past the added space.
                    end++;
                }
            }
        }
        return sb;
    }

    @Override
    public String getValue() {
        return this.cardNumber;
    }

}
