/*
 * Dialog that moves one repayment to another day within the repayment's allowed range. onCreate
 * stores the repayment in the view model and builds one labelled option per day between the
 * earliest and latest move dates, except the current due date. It also subscribes to loading and
 * error updates. onCreateDialog then turns the option labels into a single-choice list. The chosen
 * index travels through a shared IntRef that DateChoiceListener writes and NoteShowListener's
 * confirm handler reads. While the model reports loading, the observer greys out and disables the
 * list and buttons, blocks cancelling and toggles the spinner view.
 */
package au.com.lanvobex.humm.screens.transactions;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.CollectionUtils;
import kotlin.collections.MapsKt;
import au.com.lanvobex.humm.FormEncoder;
import kotlin.jvm.internal.Ref;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.Repayment;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiDialogFragmentBase;

import com.shophumm.R;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RescheduleDialog extends FlexiDialogFragmentBase.WithViewModel<RescheduleDialog.RescheduleViewModel> {
    public static final int NO_FLAGS = 0;

    /**
     * The dialog, date adapter and spinner view are filled in later by onCreateDialog and
     * NoteShowListener; the messageData observer skips whichever of them is still null.
     */
    public AlertDialog dialog;
    public RescheduleDialog.DateChoiceAdapter dateAdapter;
    public View spinnerView;

    public RescheduleDialog() {
        super(RescheduleViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RescheduleDialog.RescheduleViewModel model = this.getViewModel();
        // Arguments must carry a RescheduleDialog.Args under "launchArgs"; a missing entry throws.
        Parcelable launchArgs = this.requireArguments().getParcelable("launchArgs");
        if (launchArgs == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            Repayment repayment = ((RescheduleDialog.Args) launchArgs).repayment;
            Objects.requireNonNull(model);
            if (repayment == null) {
                Intrinsics.throwParameterIsNullException("repayment");
                throw null;
            }
            Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.PAYMENT_RESCHEDULE_START;
            model.getApp().getAnalytics().trackScreenInteraction(Analytics.Screen.TRANSACTIONS_MAIN, event, MapsKt.emptyMap());
            model.repayment = repayment;
            // Day offsets are measured from the due date's calendar, which stays fixed while the
            // loop advances.
            Calendar initialCalendar = FormEncoder.toCalendar(repayment.getDueDate());
            Date moveDate = repayment.getEarliestMoveDate();
            if (moveDate == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                Calendar earliestCalendar = FormEncoder.toCalendar(moveDate);
                moveDate = repayment.getLatestMoveDate();
                if (moveDate == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Calendar latestCalendar = FormEncoder.toCalendar(moveDate);
                    // working aliases earliestCalendar, so advancing it changes that calendar in
                    // place. Because of the do-while, the earliest date is always visited once.
                    Calendar working = earliestCalendar;

                    // One option per day between the earliest and latest move date, skipping the current due date
                    do {
                        Calendar c = working;
                        Date date = c.getTime();
                        // The millisecond difference is divided by one day and rounded. For
                        // example, 23 hours across a daylight-saving change gives 0.958, which
                        // rounds to an offset of 1.
                        long dayDifference = Math.round((c.getTimeInMillis() - initialCalendar.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
                        int days = (int) dayDifference;
                        // Label suffix: for example, a date 3 days before the due date gives "(-"
                        // plus the plural string for 3 plus ")", and a later date gets "+".
                        String s = '(' + (days > 0 ? "+" : "-") + model.getPluralString(R.plurals.label_x_days, Math.abs(days)) + ')';
                        // A zero offset is the current due date, which is not offered.
                        if (days != 0) {
                            Map<String, Date> dateOptions = model.dateOptions;
                            String label = model.getApp().getLocaleFormatter().formatDate(date, "EEE d MMM") + " " + s;
                            Intrinsics.checkExpressionValueIsNotNull(date, "date");
                            // LinkedHashMap keeps insertion order, so keys stay chronological and
                            // a list index maps back to a date by key order; an identical label
                            // would replace the earlier entry.
                            dateOptions.put(label, date);
                        }

                        c.add(5, 1);
                    } while (working.compareTo(latestCalendar) <= 0);

                    // Loading updates lock the dialog: rows are disabled through the adapter,
                    // cancelling is turned off, both buttons are disabled and the list drops to
                    // 40% opacity; each view is skipped while still null.
                    this.getViewModel().messageData.observe(this, new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            LoadingState it = (LoadingState) o;
                            RescheduleDialog dialogFragment = RescheduleDialog.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            RescheduleDialog.DateChoiceAdapter adapter = dialogFragment.dateAdapter;
                            if (adapter != null) {
                                adapter.disabled = it.isLoading;
                                adapter.notifyDataSetChanged();
                            }

                            View spinner = dialogFragment.spinnerView;
                            if (spinner != null) {
                                spinner.setVisibility(ViewExtensionsKt.toVisibilityInvisible(it.isLoading));
                            }

                            AlertDialog alertDialog = dialogFragment.dialog;
                            if (alertDialog != null) {
                                alertDialog.setCancelable(!it.isLoading);
                                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                Intrinsics.checkExpressionValueIsNotNull(button, "it.getButton(AlertDialog.BUTTON_POSITIVE)");
                                button.setEnabled(!it.isLoading);
                                button = alertDialog.getButton(-2);
                                Intrinsics.checkExpressionValueIsNotNull(button, "it.getButton(AlertDialog.BUTTON_NEGATIVE)");
                                button.setEnabled(!it.isLoading);
                                ListView listView = alertDialog.getListView();
                                Intrinsics.checkExpressionValueIsNotNull(listView, "it.listView");
                                listView.setAlpha(it.isLoading ? 0.4F : 1.0F);
                            }

                        }
                    });
                    // Any posted error message closes the dialog and shows the text as a toast in
                    // the fragment's context.
                    this.getViewModel().errorMessage.observe(this, new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            String it = (String) o;
                            RescheduleDialog.this.dismiss();
                            Context context = RescheduleDialog.this.getContext();
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            ViewExtensionsKt.showToast(context, it);
                        }
                    });
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Shared selection holder, starting at row 0 to match the initially checked item;
        // DateChoiceListener writes it and NoteShowListener reads it on confirm.
        Ref.IntRef position = new Ref.IntRef();
        position.element = 0;
        AlertDialog.Builder it = this.createDialogBuilder().setTitle(R.string.label_new_payment_date);
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // The options come from the dateOptions keys in their stored order, so onCreate must have
        // filled the map first.
        List options = CollectionUtils.toList(this.getViewModel().dateOptions.keySet());
        RescheduleDialog.DateChoiceAdapter adapter = this.dateAdapter = new RescheduleDialog.DateChoiceAdapter(context, options);
        // The buttons get null listeners here; the positive button receives its own listener in
        // NoteShowListener.onShow.
        AlertDialog alertDialog = it.setSingleChoiceItems(adapter, position.element, new DateChoiceListener(position))
                .setPositiveButton(R.string.label_confirm, null)
                .setNegativeButton(R.string.label_cancel, null).create();
        this.dialog = alertDialog;
        alertDialog.setOnShowListener(new NoteShowListener(alertDialog, this, position));
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alert()\n            .set\u2026          }\n            }");
        return alertDialog;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Launch arguments carrying the repayment to reschedule, parcelled on its own and read back by
     * ArgsCreator.
     */
    public static final class Args implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ArgsCreator();
        public final Repayment repayment;

        public Args(Repayment repayment) {
            if (repayment == null) {
                Intrinsics.throwParameterIsNullException("repayment");
                throw null;
            } else {
                this.repayment = repayment;
            }
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("parcel");
                throw null;
            } else {
                this.repayment.writeToParcel(parcel, 0);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof RescheduleDialog.Args) {
                    RescheduleDialog.Args other = (RescheduleDialog.Args) o;
                    if (Intrinsics.areEqual(repayment, other.repayment)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Repayment value = repayment;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return StringBuilders.create("Args(repayment=").append(repayment).append(")").toString();
        }

        public static final class ArgsCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                if (in == null) {
                    Intrinsics.throwParameterIsNullException("in");
                    throw null;
                } else {
                    return new RescheduleDialog.Args(Repayment.CREATOR.createFromParcel(in));
                }
            }

            @Override
            public final Object[] newArray(int size) {
                return new RescheduleDialog.Args[size];
            }
        }
    }

    @SuppressLint("PrivateResource")
    public static final class DateChoiceAdapter extends ArrayAdapter<String> {
        public boolean disabled;

        @Override
        public boolean isEnabled(int position) {
            return !this.disabled;
        }

        public DateChoiceAdapter(Context context, List<String> objects) {
            // Uses the material single-choice row layout from the support library resources.
            super(context, R.layout.select_dialog_singlechoice_material, objects);
        }
    }

    public static final class RescheduleViewModel extends AgreementViewModel {
        public Repayment repayment;
        /**
         * Maps each label to its date, filled in onCreate in chronological order.
         */
        public final Map<String, Date> dateOptions = new LinkedHashMap<>();
        /**
         * Observed by the dialog, which dismisses itself and shows any posted text as a toast.
         */
        public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

        public RescheduleViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }
    }
}
