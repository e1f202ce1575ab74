/*
 * Turns the text of one name field into an update of the fragment's CaptureFullNameViewModel. The
 * fragment creates four instances with selectors 0 to 3 and hands each to a text watcher. invoke
 * picks the matching setter, applies it to viewModel.fullName and then calls notifyChanged.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import au.com.lanvobex.humm.FirstNameSetter;
import au.com.lanvobex.humm.LastNameSetter;
import au.com.lanvobex.humm.MiddleNameSetter;
import au.com.lanvobex.humm.TitleSetter;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// Writes the text of one name field, chosen by selector, into the view model's full name.
public final class NameFieldListener extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * 0 title, 1 first name, 2 middle name, 3 last name; fixed at construction.
     */
    public final int selector;
    /**
     * Held as Object but cast to CaptureFullNameFragment on every call, so any other owner fails
     * with ClassCastException.
     */
    public final Object owner;

    @Override
    public final Unit invoke(String name) {
        int field = this.selector;
        String value;
        CaptureFullNameFragment.CaptureFullNameViewModel viewModel;

        // Each case rejects null text and writes the value through its setter into the shared
        // FullName. It then calls notifyChanged, so the notification always follows the write.
        switch (field) {
            case 0:
                value = name;
                if (value == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }

                viewModel = CaptureFullNameFragment.viewModelOf((CaptureFullNameFragment) this.owner);
                new TitleSetter(value).invoke(viewModel.fullName);
                viewModel.notifyChanged();
                break;
            case 1:
                value = name;
                if (value == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }

                viewModel = CaptureFullNameFragment.viewModelOf((CaptureFullNameFragment) this.owner);
                new FirstNameSetter(value).invoke(viewModel.fullName);
                viewModel.notifyChanged();
                break;
            case 2:
                value = name;
                if (value == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }

                viewModel = CaptureFullNameFragment.viewModelOf((CaptureFullNameFragment) this.owner);
                new MiddleNameSetter(value).invoke(viewModel.fullName);
                viewModel.notifyChanged();
                break;
            case 3:
                value = name;
                if (value == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }

                viewModel = CaptureFullNameFragment.viewModelOf((CaptureFullNameFragment) this.owner);
                new LastNameSetter(value).invoke(viewModel.fullName);
                viewModel.notifyChanged();
                break;
            default:
                // Any selector outside 0 to 3 raises NullPointerException, because Java throws
                // that for throw null.
                throw null;
        }

        return Unit.INSTANCE;
    }

    public NameFieldListener(int selector, Object owner) {
        // Arity 1 matches the single String argument of Function1.
        super(1);
        this.selector = selector;
        this.owner = owner;
    }
}
