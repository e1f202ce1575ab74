package au.com.lanvobex.humm;

import android.content.DialogInterface;

import au.com.lanvobex.humm.screens.landing.fragments.PinFragment;

/**
 * The "use fingerprint next time?" dialog's buttons on the PIN screen: index 0 (use fingerprint)
 * turns fingerprint login on, index 1 (use PIN) leaves it off; either way the PIN is saved.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final PinFragment fragment;

    public DialogClickListener(int index, PinFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PinFragment.access$getViewModel$p(fragment).setFingerprintEnabled(index == 0);
    }
}
