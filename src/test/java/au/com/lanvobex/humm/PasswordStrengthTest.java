package au.com.lanvobex.humm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The first commit leaves the forbidden-character pattern and three of the four character-class
 * patterns blank. A blank pattern finds an (empty) match in every password, so every password
 * counts as having forbidden characters and as having enough character classes. These tests pin
 * what the code does with them.
 */
public class PasswordStrengthTest {

    private static String repeat(char c, int times) {
        return new String(new char[times]).replace('\0', c);
    }

    @Test
    public void lengthMustBeEightToThirtyTwo() {
        assertSame(PasswordStrength.TooShort.INSTANCE, PasswordStrength.evaluate("abc1234", "abc1234"));
        assertSame(PasswordStrength.TooLong.INSTANCE, PasswordStrength.evaluate(repeat('a', 33), repeat('a', 33)));
        assertFalse(PasswordStrength.TooShort.INSTANCE.satisfies(repeat('a', 7)));
        assertTrue(PasswordStrength.TooShort.INSTANCE.satisfies(repeat('a', 8)));
        assertTrue(PasswordStrength.TooLong.INSTANCE.satisfies(repeat('a', 32)));
        assertFalse(PasswordStrength.TooLong.INSTANCE.satisfies(repeat('a', 33)));
    }

    @Test
    public void blankForbiddenPatternRejectsEveryPasswordOfValidLength() {
        assertFalse(PasswordStrength.hasNoForbiddenCharacters("Abcd1234"));
        assertFalse(PasswordStrength.ForbiddenCharacters.INSTANCE.satisfies("Abcd1234"));
        assertSame(PasswordStrength.ForbiddenCharacters.INSTANCE, PasswordStrength.evaluate("Abcd1234", "Abcd1234"));
    }

    @Test
    public void blankClassPatternsCountAsThreeClassesForAnyPassword() {
        assertTrue(PasswordStrength.hasEnoughCharacterClasses("aaaaaaaa"));
        assertTrue(PasswordStrength.MissingCharacterClasses.INSTANCE.satisfies("aaaaaaaa"));
    }

    @Test
    public void confirmationIsNeverReachedSoAMismatchIsNotReported() {
        assertSame(PasswordStrength.ForbiddenCharacters.INSTANCE, PasswordStrength.evaluate("Abcd1234", "Wxyz9876"));
        assertTrue(PasswordStrength.ConfirmationMismatch.INSTANCE.satisfies("anything"));
    }
}
