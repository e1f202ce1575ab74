/*
 * Routes one edited address field from the capture-address screen into its view model. The type
 * given at construction picks one of seven field setters, from 0 for unit number to 6 for
 * postcode. Each call takes the new text, applies the matching setter to the view model's address,
 * and then calls notifyChanged. One class serves all seven fields, and an instance keeps its field
 * for its lifetime because type is final.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CaptureAddressHandler extends Lambda implements Function1 {

    /**
     * Values 0 to 6 choose the field; any other value makes invoke throw a NullPointerException.
     */
    public final int type;
    /**
     * Held as Object but cast to CaptureAddressFragment on every call, so any other object fails
     * with a ClassCastException when invoked.
     */
    public final Object fragment;

    public CaptureAddressHandler(int type, Object fragment) {
        // The 1 passed up is this function's arity: it takes one argument, the new field text.
        super(1);
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each handled case returns Unit, as a Kotlin function that yields nothing must.
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                // A null text throws instead of clearing the field, while an empty string still
                // passes through to the setter.
                String unitNumber = (String) obj;
                if (unitNumber == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    // The view model is fetched from the fragment on each call rather than held in
                    // this object.
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new UnitNumberSetter(unitNumber).invoke(viewModel.address);
                    // The setter runs before notifyChanged, so the notification always follows a
                    // change that is already written to the address.
                    viewModel.notifyChanged();
                    return unit;
                }
            case 1:
                String streetNumber = (String) obj;
                if (streetNumber == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new StreetNumberSetter(streetNumber).invoke(viewModel.address);
                    viewModel.notifyChanged();
                    return unit;
                }
            case 2:
                String streetName = (String) obj;
                if (streetName == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new StreetNameUpdater(streetName).invoke(viewModel.address);
                    viewModel.notifyChanged();
                    return unit;
                }
            case 3:
                String streetType = (String) obj;
                if (streetType == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new StreetTypeSetter(streetType).invoke(viewModel.address);
                    viewModel.notifyChanged();
                    return unit;
                }
            case 4:
                String suburb = (String) obj;
                if (suburb == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new SetSuburbAction(suburb).invoke(viewModel.address);
                    viewModel.notifyChanged();
                    return unit;
                }
            case 5:
                String state = (String) obj;
                if (state == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new StateSetter2(state).invoke(viewModel.address);
                    viewModel.notifyChanged();
                    return unit;
                }
            case 6:
                String postcode = (String) obj;
                if (postcode == null) {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                } else {
                    AddressSearchViewModel viewModel = CaptureAddressFragment.accessViewModel((CaptureAddressFragment) this.fragment);
                    new PostcodeUpdater(postcode).invoke(viewModel.address);
                    viewModel.notifyChanged();
                    return unit;
                }
            default:
                throw null;
        }
    }
}
