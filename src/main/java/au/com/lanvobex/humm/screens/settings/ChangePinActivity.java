/*
 * Runs the change-PIN screen. The view model publishes PinActionStatus values, and the activity
 * renders each one: a non-empty completeMessage shows a toast and finishes; otherwise it clears
 * the PIN entry, sets the title and shows errorMessage in the error label. Typing hides the error
 * label, and once the entry is full a ClearPinTask carrying the entered PIN runs after 100 ms.
 * onResume opens the keyboard on the PIN entry after the same delay.
 */
package au.com.lanvobex.humm.screens.settings;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.ClearPinTask;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.landing.views.PinEntryView;

import com.shophumm.R;

import java.util.HashMap;

public final class ChangePinActivity extends BaseActivity2.ViewModelActivity<ChangePinActivity.PinViewModel> {

    public ChangePinActivity() {
        super(R.layout.settings_change_pin_activity, PinViewModel.class);
    }

    @Override
    public String getClassName() {
        return Analytics.Screen.SETTING_CHANGE_PIN.getValue();
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        setupToolbar();

        ((PinEntryView) findCachedView(R.id.pinEntry))
                .addTextChangedListener(new DebouncedTextWatcher(false, new PinTextListener(), 1));

        // Each status resets the PIN entry before the title and error are set, so every stage
        // starts with an empty entry.
        getViewModel().pinStatus.observe(this, new Observer() {
            public void onChanged(Object obj) {
                PinViewModel.PinActionStatus pinActionStatus = (PinViewModel.PinActionStatus) obj;
                ChangePinActivity changePinActivity = ChangePinActivity.this;
                Intrinsics.checkExpressionValueIsNotNull(pinActionStatus, "it");
                int defaultState = ChangePinActivity.DEFAULT_STATE;
                changePinActivity.getClass();
                if (pinActionStatus.completeMessage.length() != 0) {
                    ViewExtensionsKt.showToast(changePinActivity, pinActionStatus.completeMessage);
                    changePinActivity.finish();
                    return;
                }
                PinEntryView pinEntryView = (PinEntryView) changePinActivity.findCachedView(R.id.pinEntry);
                Intrinsics.checkExpressionValueIsNotNull(pinEntryView, "pinEntry");
                ViewExtensionsKt.clear(pinEntryView);
                TextView textView = (TextView) changePinActivity.findCachedView(R.id.title);
                Intrinsics.checkExpressionValueIsNotNull(textView, "pinTitle");
                textView.setText(pinActionStatus.title);
                TextView textView2 = (TextView) changePinActivity.findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "errorLabel");
                boolean showError = false;
                // The error label is made visible only when errorMessage is non-empty; an empty
                // message hides it through toVisibilityInvisible.
                if (pinActionStatus.errorMessage.length() > 0) {
                    showError = true;
                }
                textView2.setVisibility(ViewExtensionsKt.toVisibilityInvisible(showError));
                TextView textView3 = (TextView) changePinActivity.findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "errorLabel");
                textView3.setText(pinActionStatus.errorMessage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a PIN entry view that findCachedView cannot find at the moment the
        // delayed task runs.
        final class FocusPinEntryTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                PinEntryView pinEntryView = (PinEntryView) ChangePinActivity.this.findCachedView(R.id.pinEntry);
                if (pinEntryView != null) {
                    ViewExtensionsKt.showKeyboard(pinEntryView);
                }
                return Unit.INSTANCE;
            }

            public FocusPinEntryTask() {
                super(0);
            }
        }
        // Focus and keyboard are requested 100 ms after onResume, not immediately.
        ViewExtensionsKt.runDelayed(new FocusPinEntryTask(), 100L);
    }

    public static final class PinViewModel extends AgreementViewModel {

        /**
         * Holds the current PIN step. The constructor seeds it, so observers get a status as soon
         * as they subscribe.
         */
        public final MutableLiveData<PinActionStatus> pinStatus = new MutableLiveData();

        public PinViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
            // Mask 26 (2+8+16) defaults pinToConfirm, errorMessage and completeMessage to "".
            // isValidating stays true and the title comes from the enter-current-PIN string.
            this.pinStatus.setValue(new PinActionStatus(true, null, getString(R.string.label_enter_current_pin), null, null, 26));
        }

        /**
         * Immutable snapshot of one PIN step. A non-empty completeMessage marks the end of the
         * flow.
         */
        public static final class PinActionStatus {

            public final boolean isValidating;
            public final String pinToConfirm;
            public final String title;
            public final String errorMessage;
            public final String completeMessage;

            // Each set bit of defaults replaces the matching argument with its default value.
            public PinActionStatus(boolean isValidating, String pinToConfirm, String title, String errorMessage, String completeMessage, int defaults) {
                // Each bit replaces one argument with its default: 1 isValidating false, 2
                // pinToConfirm, 4 title, 8 errorMessage and 16 completeMessage, each set to "".
                // After the defaults are applied, any string still null throws.
                if ((defaults & 1) != 0) {
                    isValidating = false;
                }
                if ((defaults & 2) != 0) {
                    pinToConfirm = "";
                }
                if ((defaults & 4) != 0) {
                    title = "";
                }
                if ((defaults & 8) != 0) {
                    errorMessage = "";
                }
                if ((defaults & 16) != 0) {
                    completeMessage = "";
                }
                if (pinToConfirm == null) {
                    Intrinsics.throwParameterIsNullException("pinToConfirm");
                    throw null;
                }
                if (title == null) {
                    Intrinsics.throwParameterIsNullException("title");
                    throw null;
                }
                if (errorMessage == null) {
                    Intrinsics.throwParameterIsNullException("errorMessage");
                    throw null;
                }
                if (completeMessage == null) {
                    Intrinsics.throwParameterIsNullException("completeMessage");
                    throw null;
                }
                this.isValidating = isValidating;
                this.pinToConfirm = pinToConfirm;
                this.title = title;
                this.errorMessage = errorMessage;
                this.completeMessage = completeMessage;
            }

            /**
             * Value equality over all five fields.
             */
            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof PinActionStatus) {
                        PinActionStatus pinActionStatus = (PinActionStatus) obj;
                        if (this.isValidating == pinActionStatus.isValidating && Intrinsics.areEqual(this.pinToConfirm, pinActionStatus.pinToConfirm) && Intrinsics.areEqual(this.title, pinActionStatus.title) && Intrinsics.areEqual(this.errorMessage, pinActionStatus.errorMessage) && Intrinsics.areEqual(this.completeMessage, pinActionStatus.completeMessage)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // Folds the fields with a multiplier of 31, counting isValidating as 1 or 0 and
                // null strings as 0.
                boolean z = this.isValidating;
                int i = z ? 1 : 0;
                int i2 = i * 31;
                String str = this.pinToConfirm;
                int i3 = 0;
                int hashCode = (i2 + (str != null ? str.hashCode() : 0)) * 31;
                String str2 = this.title;
                int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
                String str3 = this.errorMessage;
                int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
                String str4 = this.completeMessage;
                if (str4 != null) {
                    i3 = str4.hashCode();
                }
                return hashCode3 + i3;
            }

            @Override
            public final String toString() {
                return "PinActionStatus(isValidating=" + this.isValidating + ", pinToConfirm=" + this.pinToConfirm + ", title=" + this.title + ", errorMessage=" + this.errorMessage + ", completeMessage=" + this.completeMessage + ")";
            }

            /**
             * Mask 31 defaults every field, so isValidating is false and all four strings are "".
             */
            public PinActionStatus() {
                this(false, null, null, null, null, 31);
            }
        }
    }

    /**
     * Caches views by id after their first lookup. A null result is cached as null and looked up
     * again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(i, view);
        return view;
    }

    /**
     * Handles each debounced PIN edit. A null argument throws.
     */
    private final class PinTextListener extends Lambda implements Function1 {

        @Override
        public Object invoke(Object obj) {
            if ((String) obj != null) {
                int defaultState = DEFAULT_STATE;
                PinEntryView pinEntryView = (PinEntryView) findCachedView(R.id.pinEntry);
                Intrinsics.checkExpressionValueIsNotNull(pinEntryView, "pinEntry");
                // The PIN is read back from the entry view itself, not from the watcher's
                // argument.
                String pin = ViewExtensionsKt.getTextValue(pinEntryView);

                TextView textView = (TextView) findCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(textView, "errorLabel");
                // Invisible, not gone, so the label keeps its space while hidden.
                textView.setVisibility(View.INVISIBLE);

                // Only a full entry schedules ClearPinTask, which runs 100 ms later with the PIN
                // captured at this moment.
                if (((PinEntryView) findCachedView(R.id.pinEntry)).isFull()) {
                    ViewExtensionsKt.runDelayed(new ClearPinTask(ChangePinActivity.this, pin), 100L);
                }
                return Unit.INSTANCE;
            } else {
                Intrinsics.throwParameterIsNullException("it");
                throw null;
            }
        }

        PinTextListener() {
            super(1);
        }
    }

    public static final int DEFAULT_STATE;
    /**
     * View cache for findCachedView, created on first use.
     */
    public HashMap viewCache;

    static {
        DEFAULT_STATE = 0;
    }
}
