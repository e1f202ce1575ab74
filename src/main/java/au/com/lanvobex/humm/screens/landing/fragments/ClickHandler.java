/*
 * Handles clicks on the licence capture screen, with kind choosing the action: kind 0 shows the
 * NSW card number hint dialog and kind 1 submits the licence. Both kinds cast owner to
 * CaptureLicenceFragment, so it must be one, and any other kind throws a NullPointerException.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The message view is looked up only after show, since a dialog's views exist only
                // once it is shown; the Got it button has no listener and simply dismisses the
                // dialog.
                TextView text = (TextView) ((CaptureLicenceFragment) this.owner).createDialogBuilder()
                                                                                 .setTitle(((CaptureLicenceFragment) this.owner).getString(
                                                                                         R.string.label_nsw_driver_licence))
                                                                                 .setMessage(((CaptureLicenceFragment) this.owner).getString(
                                                                                         R.string.label_nsw_card_number_appears))
                                                                                 .setNegativeButton(R.string.label_got_it, null)
                                                                                 .show()
                                                                                 .findViewById(android.R.id.message);
                // When the message view is found, an image of the back of an NSW licence is drawn
                // below the text, spaced by spacing_2x.
                if (text != null) {
                    Intrinsics.checkExpressionValueIsNotNull(text, "text");
                    text.setCompoundDrawablePadding(ViewExtensionsKt.getDimenPixelSize(((CaptureLicenceFragment) this.owner).getContext(),
                            R.dimen.spacing_2x));
                    text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(
                            ((CaptureLicenceFragment) this.owner).requireContext(),
                            R.drawable.nsw_licence_back));
                }
                break;
            }
            case 1:
                // Same submit as the expiry field's keyboard action.
                CaptureLicenceFragment.viewModelOf((CaptureLicenceFragment) this.owner).submit();
                break;
            default:
                // throw null raises a NullPointerException for any kind other than 0 or 1.
                throw null;
        }
    }

    public ClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
