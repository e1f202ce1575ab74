/*
 * Checks a new password and its confirmation against fixed rules and reports the first rule broken
 * as a shared singleton subtype, or Valid when none is. evaluate runs the checks in order, and
 * satisfies lets a caller ask whether one password now meets the single rule a given result stands
 * for. Four static helpers implement the rules, using patterns compiled once in the static
 * initializer.
 */
package au.com.lanvobex.humm;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents the strength evaluation and validation state of a password. Provides password
 * validation logic and returns specific validation results for various password
 * requirements.
 */
public abstract class PasswordStrength {

    public static final PasswordStrength NONE = null;

    public static final List<Pattern> CHARACTER_CLASS_PATTERNS;

    public static final Pattern FORBIDDEN_CHARACTER_PATTERN;

    /**
     * Subclasses pass null; the marker is ignored.
     */
    public PasswordStrength(DefaultConstructorMarker marker) {
    }

    public static final PasswordStrength evaluate(
            String password, String passwordConfirmation) {
        // Order decides the result: a 40-character password with forbidden characters reports
        // TooLong, and the confirmation is compared only after every rule on the password itself
        // passes. A null password throws NullPointerException at the first length call.
        if (!isAtLeastMinLength(password)) {
            return TooShort.INSTANCE;
        } else if (!isWithinMaxLength(password)) {
            return TooLong.INSTANCE;
        } else if (!hasNoForbiddenCharacters(password)) {
            return ForbiddenCharacters.INSTANCE;
        } else if (!hasEnoughCharacterClasses(password)) {
            return MissingCharacterClasses.INSTANCE;
        } else if (!Intrinsics.areEqual(password, passwordConfirmation)) {
            return ConfirmationMismatch.INSTANCE;
        } else {
            return Valid.INSTANCE;
        }
    }

    /**
     * Maps the receiver to its one rule and re-runs that rule on the given password.
     */
    public final boolean satisfies(String password) {
        if (Intrinsics.areEqual(
                this, (Object) MissingCharacterClasses.INSTANCE)) {

            return (hasEnoughCharacterClasses(password));
        } else if (
                Intrinsics.areEqual(this, (Object) ForbiddenCharacters.INSTANCE)) {

            return (hasNoForbiddenCharacters(password));
        } else if (Intrinsics.areEqual(this, (Object) TooShort.INSTANCE)) {
            return (isAtLeastMinLength(password));
        } else if (Intrinsics.areEqual(this, (Object) TooLong.INSTANCE)) {
            return (isWithinMaxLength(password));
        } else if (
                Intrinsics.areEqual(this, (Object) ConfirmationMismatch.INSTANCE)) {

            // One password cannot be compared with its confirmation, so that rule counts as met
            // here; Valid and any other receiver also return true.
            return true;
        } else {
            return true;
        }
    }

    /**
     * Each result class has one INSTANCE that evaluate returns and satisfies compares against.
     */
    public static final class ConfirmationMismatch extends PasswordStrength {
        public static final ConfirmationMismatch INSTANCE =
                new ConfirmationMismatch();

        public ConfirmationMismatch() {
            super(null);
        }
    }

    public static final class ForbiddenCharacters extends PasswordStrength {
        public static final ForbiddenCharacters INSTANCE =
                new ForbiddenCharacters();

        public ForbiddenCharacters() {
            super(null);
        }
    }

    public static final class MissingCharacterClasses extends PasswordStrength {
        public static final MissingCharacterClasses INSTANCE =
                new MissingCharacterClasses();

        public MissingCharacterClasses() {
            super(null);
        }
    }

    public static final class TooLong extends PasswordStrength {
        public static final TooLong INSTANCE = new TooLong();

        public TooLong() {
            super(null);
        }
    }

    public static final class TooShort extends PasswordStrength {
        public static final TooShort INSTANCE = new TooShort();

        public TooShort() {
            super(null);
        }
    }

    public static final class Valid extends PasswordStrength {
        public static final Valid INSTANCE = new Valid();

        public Valid() {
            super(null);
        }
    }

    public static final boolean isAtLeastMinLength(String password) {
        // Inclusive: 8 characters pass, 7 give TooShort.
        return (password.length() >= 8);
    }

    public static final boolean isWithinMaxLength(String password) {
        // Inclusive: 32 characters pass, 33 give TooLong.
        return (password.length() <= 32);
    }

    public static final boolean hasNoForbiddenCharacters(String password) {
        // find() looks anywhere in the string, so a single forbidden character fails the rule.
        return (!FORBIDDEN_CHARACTER_PATTERN.matcher(password).find());
    }

    public static final boolean hasEnoughCharacterClasses(String password) {
        // Counts how many patterns occur somewhere in the password; at least 3 of the 4 must.
        List<Pattern> patterns = CHARACTER_CLASS_PATTERNS;
        int classCount = 0;

        // An empty list counts as zero classes, which fails the rule.
        if (patterns instanceof Collection && patterns.isEmpty()) {
            classCount = 0;
        } else {
            int matched = 0;

            for (Pattern pattern : patterns) {
                if (pattern.matcher(password).find()) {
                    matched++;
                    // Throws if the counter ever wraps negative.
                    if (matched < 0) {
                        throw new ArithmeticException(
                                "Count overflow has happened.");
                    }
                }
            }
            classCount = matched;
        }

        return classCount >= 3;
    }

    static {
        // The third pattern matches a digit; list order has no effect on the count.
        List<Pattern> listOf =
                CollectionsKt.listOf(new Pattern[] {Pattern.compile(""), Pattern.compile(""), Pattern.compile("[0-9]"), Pattern.compile("")});

        CHARACTER_CLASS_PATTERNS = listOf;
        Pattern compile =
                Pattern.compile("");

        FORBIDDEN_CHARACTER_PATTERN = compile;
    }
}
