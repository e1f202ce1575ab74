/*
 * Holds the immutable content of a two-button confirmation dialog: a title, message and url, plus
 * a title and a no-argument callback for each of the negative and positive buttons. The main
 * constructor rejects every null argument, so each field is non-null once built. The mask
 * constructor fills in omitted arguments with empty strings or the shared UnitAction defaults,
 * then delegates to the main one. equals, hashCode and toString all cover the seven fields, so two
 * instances match only when every field matches.
 */
package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmationDialogData {

    public final String title;

    public final String message;

    public final String url;

    public final String negativeButtonTitle;

    public final Function0<Unit> negativeButtonAction;

    public final String positiveButtonTitle;

    public final Function0<Unit> positiveButtonAction;

    public ConfirmationDialogData(String title,
                                  String message,
                                  String url,
                                  String negativeButtonTitle,
                                  Function0<Unit> negativeButtonAction,
                                  String positiveButtonTitle,
                                  Function0<Unit> positiveButtonAction) {
        // Each null check names the rejected parameter through Intrinsics, and the throw null
        // after it means construction can never continue past a null argument.
        if (title == null) {
            Intrinsics.throwParameterIsNullException("title");
            throw null;
        }
        if (message == null) {
            Intrinsics.throwParameterIsNullException("message");
            throw null;
        }
        if (url == null) {
            Intrinsics.throwParameterIsNullException("url");
            throw null;
        }
        if (negativeButtonTitle == null) {
            Intrinsics.throwParameterIsNullException("negativeButtonTitle");
            throw null;
        }
        if (negativeButtonAction == null) {
            Intrinsics.throwParameterIsNullException("negativeButtonAction");
            throw null;
        }
        if (positiveButtonTitle == null) {
            Intrinsics.throwParameterIsNullException("positiveButtonTitle");
            throw null;
        }
        if (positiveButtonAction == null) {
            Intrinsics.throwParameterIsNullException("positiveButtonAction");
            throw null;
        }

        this.title = title;
        this.message = message;
        this.url = url;
        this.negativeButtonTitle = negativeButtonTitle;
        this.negativeButtonAction = negativeButtonAction;
        this.positiveButtonTitle = positiveButtonTitle;
        this.positiveButtonAction = positiveButtonAction;
    }

    // Bits set in mask select the default value for the matching argument.
    public ConfirmationDialogData(String title, String message, String url, String negativeButtonTitle, Function0 negativeButtonAction, String positiveButtonTitle, Function0 positiveButtonAction, int mask) {
        // Bit 1 is never tested, so title is always passed through unchanged. For example, mask 6
        // (2 | 4) replaces message and url with empty strings and keeps the rest, while mask 80
        // (16 | 64) replaces both callbacks with the UnitAction defaults. The main constructor
        // still null-checks whatever is passed on, so a null argument whose bit is clear is
        // rejected.
        this(title, (mask & 2) != 0 ? "" : message, (mask &  4) != 0 ? "" : url, (mask & 8) != 0 ? "" : negativeButtonTitle, (mask & 16) != 0 ? (Function0) UnitAction.DEFAULT_NEGATIVE_ACTION : negativeButtonAction, (mask & 32) != 0 ? "" : positiveButtonTitle, (mask & 64) != 0 ? (Function0) UnitAction.DEFAULT_POSITIVE_ACTION : positiveButtonAction);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity returns true at once. Otherwise the other object must be a
        // ConfirmationDialogData whose seven fields all compare equal with Intrinsics.areEqual,
        // including both callbacks.
        if (this != obj) {
            if (obj instanceof ConfirmationDialogData) {
                ConfirmationDialogData other = (ConfirmationDialogData) obj;
                if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.message, other.message) && Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.negativeButtonTitle, other.negativeButtonTitle) && Intrinsics.areEqual(this.negativeButtonAction, other.negativeButtonAction) && Intrinsics.areEqual(this.positiveButtonTitle, other.positiveButtonTitle) && Intrinsics.areEqual(this.positiveButtonAction, other.positiveButtonAction)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Folds the fields in declaration order as h = h * 31 + fieldHash, giving
        // (((((t*31+m)*31+u)*31+nt)*31+na)*31+pt)*31+pa. Int overflow simply wraps. The null
        // branches add 0, although the constructor keeps every field non-null.
        int positiveActionHash = 0;
        int titlePart = (title != null ? title.hashCode() : 0) * 31;
        String message = this.message;
        int messagePart = (titlePart + (message != null ? message.hashCode() : 0)) * 31;
        String url = this.url;
        int urlPart = (messagePart + (url != null ? url.hashCode() : 0)) * 31;
        String negativeButtonTitle = this.negativeButtonTitle;
        int negativeTitlePart = (urlPart + (negativeButtonTitle != null ? negativeButtonTitle.hashCode() : 0)) * 31;
        Function0<Unit> negativeButtonAction = this.negativeButtonAction;
        int negativeActionPart = (negativeTitlePart + (negativeButtonAction != null ? negativeButtonAction.hashCode() : 0)) * 31;
        String positiveButtonTitle = this.positiveButtonTitle;
        int positiveTitlePart = (negativeActionPart + (positiveButtonTitle != null ? positiveButtonTitle.hashCode() : 0)) * 31;
        Function0<Unit> positiveButtonAction = this.positiveButtonAction;
        if (positiveButtonAction != null) {
            positiveActionHash = positiveButtonAction.hashCode();
        }
        return positiveTitlePart + positiveActionHash;
    }

    @Override
    public String toString() {
        // The text starts with "Prompt(" and lists every field as name=value in declaration order.
        StringBuilder builder = StringBuilders.start("Prompt(title=");
        builder.append(this.title);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", negativeButtonTitle=");
        builder.append(this.negativeButtonTitle);
        builder.append(", negativeButtonAction=");
        builder.append(this.negativeButtonAction);
        builder.append(", positiveButtonTitle=");
        builder.append(this.positiveButtonTitle);
        builder.append(", positiveButtonAction=");
        builder.append(this.positiveButtonAction);
        builder.append(")");
        return builder.toString();
    }
}
