package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;

/**
 * Stores the given string in the form's fullName field and returns wl2.a.
 */
public final class MedicareNumberSetter extends jp2 implements io2<CaptureMedicareFragment.FormState.MedicareForm, wl2>
{
    public final String value;

    @Override
    public wl2 invoke(CaptureMedicareFragment.FormState.MedicareForm form) {
        // A null form or a null stored value never reaches the assignment; both paths end in throw
        // null.
        if (form == null) {
            ip2.g("l");
            throw null;
        }
        String value = this.value;
        if (value == null) {
            ip2.g("<set-?>");
            throw null;
        }
        form.fullName = value;
        return wl2.a;
    }

    public MedicareNumberSetter(String value) {
        super(1);
        this.value = value;
    }
}
