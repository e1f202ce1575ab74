/*
 * Completes the reschedule dialog's layout once it is shown and wires its confirm button. It pins
 * a note view to the bottom of the dialog's content panel and raises the date list above it by the
 * note's measured height. It then inserts a spinner view at the start of the button bar and stores
 * it in RescheduleDialog.spinnerView for the loading observer. The confirm button reads the date
 * index that DateChoiceListener last wrote into the shared holder and starts the reschedule task
 * with it.
 */
package au.com.lanvobex.humm.screens.transactions;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ButtonBarLayout;

import au.com.lanvobex.humm.AgreementViewModel;
import kotlinx.coroutines.GlobalScope;
import au.com.lanvobex.humm.FlexiApp;
import au.com.lanvobex.humm.HummExtensionsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.RescheduleCoroutine;

import com.shophumm.R;

import java.util.Objects;

public final class NoteShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final RescheduleDialog rescheduleDialog;
    public final Ref.IntRef holder;

    @Override
    public final void onShow(DialogInterface it) {
        RescheduleDialog rescheduleDialog = this.rescheduleDialog;
        AlertDialog alertDialog = this.alertDialog;
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "dialog");
        Objects.requireNonNull(rescheduleDialog);

        try {
            // The note is measured at exactly the list's current width and unbounded height, so
            // its measured height can serve as the list's bottom margin before the note is laid
            // out.
            View note = View.inflate(rescheduleDialog.requireContext(), R.layout.transactions_reschedule_note_item, null);
            Intrinsics.checkExpressionValueIsNotNull(note, "note");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            note.setLayoutParams(params);
            ListView listView = alertDialog.getListView();
            Intrinsics.checkExpressionValueIsNotNull(listView, "dialog.listView");
            note.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listView = alertDialog.getListView();
            Intrinsics.checkExpressionValueIsNotNull(listView, "dialog.listView");
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            Intrinsics.checkExpressionValueIsNotNull(layoutParams, "dialog.listView.layoutParams");
            // Keep the list clear of the note pinned to the bottom of the content panel
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = note.getMeasuredHeight();
            // The content panel is cast to FrameLayout so the note's BOTTOM gravity applies; a
            // missing panel or a different type throws and is handled by the catch below.
            View contentPanel = alertDialog.findViewById(R.id.contentPanel);
            if (contentPanel == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ((FrameLayout) contentPanel).addView(note);
            View spinner = View.inflate(rescheduleDialog.requireContext(), R.layout.transactions_reschedule_spinner_item, null);
            Intrinsics.checkExpressionValueIsNotNull(spinner, "spinner");
            spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View buttonPanel = alertDialog.findViewById(R.id.buttonPanel);
            if (buttonPanel == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // The spinner goes in at index 0, ahead of the dialog's buttons, in the first child of
            // the button panel.
            View buttonBar = ((ViewGroup) buttonPanel).getChildAt(0);
            Intrinsics.checkExpressionValueIsNotNull(buttonBar, "dialog.findViewById<View\u2026tonPanel)!!.getChildAt(0)");
            ((ButtonBarLayout) buttonBar).addView(spinner, 0);
            rescheduleDialog.spinnerView = spinner;
        } catch (Exception e) {
            rescheduleDialog.getApp().getCrashReporter().reportException(e);
        }

        // Taps outside the dialog must not close it.
        this.alertDialog.setCanceledOnTouchOutside(false);
        // Setting the listener on the button itself replaces the dialog's default button handling,
        // so confirming does not dismiss the dialog here.
        this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RescheduleDialog.RescheduleViewModel model = NoteShowListener.this.rescheduleDialog.getViewModel();
                // Index of the date row last tapped, or 0 when none was tapped; it follows the
                // order of the dateOptions keys.
                int selectedOption = NoteShowListener.this.holder.element;
                Objects.requireNonNull(model);
                model.showMessage(true, false, "");
                GlobalScope scope = GlobalScope.INSTANCE;
                // Launches RescheduleCoroutine on the IO dispatcher in GlobalScope with the model
                // and the chosen index.
                HummExtensionsKt.launchTask(scope, Dispatchers.getIO(),
                        new RescheduleCoroutine(model, selectedOption, null));
            }
        });
    }

    public NoteShowListener(AlertDialog alertDialog, RescheduleDialog rescheduleDialog, Ref.IntRef holder) {
        this.alertDialog = alertDialog;
        this.rescheduleDialog = rescheduleDialog;
        this.holder = holder;
    }
}
