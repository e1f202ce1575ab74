/*
 * Handles a click on one mode title of a SelectModeView: while collapsed any title just expands
 * the picker, while expanded it collapses and selects the mode at this listener's index.
 */
package au.com.lanvobex.humm.screens.transactions.views;

import android.view.View;

import au.com.lanvobex.humm.ProductMode;

public final class ModeClickListener implements View.OnClickListener {
    public final int index;
    public final SelectModeView selectModeView;

    @Override
    public final void onClick(final View v) {
        if (selectModeView.expanded) {
            final ProductMode mode = selectModeView.modes.get(index);
            // Collapsing first means setMode's refresh, when the mode changed, draws the collapsed
            // layout.
            selectModeView.toggleExpanded();
            selectModeView.setMode(mode);
        } else {
            selectModeView.toggleExpanded();
        }
    }

    public ModeClickListener(final int index, final SelectModeView selectModeView) {
        super();

        this.index = index;
        this.selectModeView = selectModeView;
    }
}
