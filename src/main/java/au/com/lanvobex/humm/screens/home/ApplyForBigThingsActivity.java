/*
 * Runs the first step of applying for the larger product: the user types an amount, and the screen
 * checks it against the premium limit and the configured minimum before moving on. setupContent
 * takes the FinancialSummary from the launch args, stores it in the view model, and wires the
 * amount field, text, button and observers. Typed text reaches the view model through a debounced
 * watcher. The next button validates the amount and either posts a message to messageData, which
 * the error label observes, or posts the amount to amountLiveData. Its observer then starts
 * UpgradeActivity in BIG_THINGS mode and closes this screen.
 */
package au.com.lanvobex.humm.screens.home;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.FinancialSummary;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.LayoutHeightListener;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.ProductMode;
import au.com.lanvobex.humm.StringBuilders;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.HashMap;

public final class ApplyForBigThingsActivity extends BaseActivity2.ViewModelActivity<ApplyForBigThingsActivity.ApplyForBigThingsViewModel> {
    public static final int NONE = 0;
    public HashMap _$_findViewCache;

    @Override
    public String getClassName() {
        return Analytics.Screen.UPGRADE_BT_PREAPPROVAL_START.getValue();
    }

    @Override
    public void setupContent(final Bundle bundle) {
        super.setupContent(bundle);
        // The summary must be stored in the view model before the lines below, because the length
        // filter and every formatted limit read it from there.
        final FinancialSummary financialSummary = ((ApplyForBigThingsArgs)this.getLaunchArgs()).financialSummary;
        this.getViewModel().summary = financialSummary;
        this.setupToolbar();
        final EditText amount = (EditText)this._$_findCachedViewById(R.id.amount);
        final FinancialSummary summary = this.getViewModel().summary;
        // Caps input at the number of digits in the whole part of the premium limit; for example,
        // a limit of 5000.0 becomes "5000", which allows 4 digits. This also keeps the typed value
        // small enough for Integer.parseInt in the click handler.
        ViewExtensionsKt.addInputFilter(amount, new InputFilter.LengthFilter(String.valueOf((int)summary.getPremiumLimit()).length()));
        final EditText editText = (EditText)this._$_findCachedViewById(R.id.amount);
        editText.setHint(this.getString(R.string.label_up_to_x, this.getViewModel().getLimitFormatted()));
        ((EditText)this._$_findCachedViewById(R.id.amount)).addTextChangedListener(new DebouncedTextWatcher(false, new Function1<String, Unit>() {
            @Override
            public Unit invoke(final String amountInput) {
                final ApplyForBigThingsViewModel viewModel = ApplyForBigThingsActivity.this.getViewModel();
                viewModel.amountInput = amountInput;
                viewModel.hideMessage();
                return Unit.INSTANCE;
            }
        }, 1));
        final TextView textView = (TextView)this._$_findCachedViewById(R.id.subtitle);
        ViewExtensionsKt.setIfChanged(textView, this.getString(R.string.label_you_may_be_able_to_add_x, this.getViewModel().getLimitFormatted()));
        final TextView textView2 = (TextView)this._$_findCachedViewById(R.id.itemOne);
        final String string = this.getString(R.string.label_same_convenient_humm_account);
        ViewExtensionsKt.setTermBold(textView2, string, "humm");
        final TextView textView3 = (TextView)this._$_findCachedViewById(R.id.note);
        final String string2 = this.getString(R.string.label_bank_statement_is_provided_securely_for_x_apply_in_store, this.getViewModel().getLimitFormatted());
        ViewExtensionsKt.setTermBold(textView3, string2, "humm");
        ((Button)this._$_findCachedViewById(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final ApplyForBigThingsViewModel viewModel = ApplyForBigThingsActivity.this.getViewModel();
                final Integer amountInput;
                // An empty field gives null instead of a parse error.
                if (viewModel.amountInput.length() > 0) {
                    amountInput = Integer.parseInt(viewModel.amountInput);
                } else {
                    amountInput = null;
                }
                final double premiumLimit = viewModel.summary.getPremiumLimit();
                final double minimumAmount = viewModel.getApp().getConfig().minimumAmount;
                // A null amount is compared as 0, so it never exceeds the limit. For example, with
                // a limit of 5000, an entry of 6000 shows the exceeds-limit message.
                if (((amountInput != null) ? amountInput : 0) > premiumLimit) {
                    viewModel.showMessage(false, true, viewModel.getFormattedString(R.string.label_amount_exceeds_limit_of_x, viewModel.getLimitFormatted()));
                } else if (((amountInput != null) ? amountInput : Integer.MAX_VALUE) < minimumAmount) {
                    viewModel.showMessage(false, true, viewModel.getFormattedString(R.string.label_minimum_amount_to_be_x, viewModel.getApp().getLocaleFormatter().formatCurrency(minimumAmount, false, true)));
                } else {
                    // Only a value that passed both checks gets here, and posting it triggers the
                    // amountLiveData observer that leaves the screen.
                    viewModel.amountLiveData.setValue(amountInput);
                }
            }
        });
        final LinearLayout linearLayout = (LinearLayout)this._$_findCachedViewById(R.id.container);
        // When the listener reports that the container's height got smaller, the subtitle and
        // feature list are hidden; they reappear when it reports otherwise.
        final Function1<Boolean, Unit> onHeightChanged = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(final Boolean heightReduced) {
                final boolean visible = !heightReduced;
                final TextView textView = (TextView)ApplyForBigThingsActivity.this._$_findCachedViewById(R.id.subtitle);
                textView.setVisibility(ViewExtensionsKt.toVisibility(visible));
                final LinearLayout linearLayout = (LinearLayout)ApplyForBigThingsActivity.this._$_findCachedViewById(R.id.features);
                linearLayout.setVisibility(ViewExtensionsKt.toVisibility(visible));
                return Unit.INSTANCE;
            }
        };
        // The int holder starts at 0 and is handed to LayoutHeightListener together with the
        // container, so the listener can keep a height value across layout passes.
        final Ref.IntRef lastHeight = new Ref.IntRef();
        lastHeight.element = 0;
        linearLayout.addOnLayoutChangeListener(new LayoutHeightListener(linearLayout, lastHeight, onHeightChanged));
        // Each LoadingState shows or hides the error label according to showError and puts
        // errorMessage into it.
        this.getViewModel().messageData.observe(this, new Observer() {
            @Override
            public void onChanged(final Object o) {
                final LoadingState loadingState = (LoadingState)o;
                final TextView textView = (TextView)ApplyForBigThingsActivity.this._$_findCachedViewById(R.id.errorLabel);
                textView.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
                final TextView textView2 = (TextView)ApplyForBigThingsActivity.this._$_findCachedViewById(R.id.errorLabel);
                textView2.setText(loadingState.errorMessage);
            }
        });
        // Passes the same launch-args summary and the posted amount, which may be null, then
        // finishes so Back does not return to this form.
        this.getViewModel().amountLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer n) {
                UpgradeActivity.start(ApplyForBigThingsActivity.this, new UpgradeActivity.Args(ProductMode.BIG_THINGS, financialSummary, n));
                ApplyForBigThingsActivity.this.finish();
            }
        });
    }
    
    /**
     * Creates the map on first use and fills it one id at a time. A null result from findViewById
     * is stored too, but because get then returns null, that id is looked up again on every call.
     */
    public View _$_findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View viewById;
        if ((viewById = (View)this._$_findViewCache.get(n)) == null) {
            viewById = this.findViewById(n);
            this._$_findViewCache.put(n, viewById);
        }
        return viewById;
    }

    public ApplyForBigThingsActivity() {
        super(R.layout.home_apply_for_big_things_activity, ApplyForBigThingsViewModel.class);
    }
    
    /**
     * Holds the launch summary and the last typed text for this screen, and uses amountLiveData as
     * a one-way signal from the click handler to the activity's navigation observer.
     */
    public static final class ApplyForBigThingsViewModel extends AgreementViewModel
    {
        public FinancialSummary summary;
        /**
         * Starts empty, so pressing next before typing reads as "no amount".
         */
        public String amountInput = "";
        public final MutableLiveData<Integer> amountLiveData = new MutableLiveData<>();
        
        /**
         * Formats the premium limit with the app's locale formatter; it needs summary to be set
         * first. The result is used in the hint, subtitle, note and limit error.
         */
        public final String getLimitFormatted() {
            final FinancialSummary summary = this.summary;
            return LocaleFormatter.formatCurrencyDefaults(this.getApp().getLocaleFormatter(), summary.getPremiumLimit(), false, true, 2);
        }
        
        public ApplyForBigThingsViewModel(final Application application) {
            super(application);
        }
    }
    
    /**
     * Launch arguments whose only content is the FinancialSummary. The Parcelable methods write
     * and read only that object, and equality and hashing depend only on it.
     */
    public static final class ApplyForBigThingsArgs implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new ArgsCreator();
        public final FinancialSummary financialSummary;
        
        public ApplyForBigThingsArgs(final FinancialSummary financialSummary) {
            this.financialSummary = financialSummary;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(final Parcel parcel, final int n) {
            // Writes only the summary, and createFromParcel reads it back through
            // FinancialSummary.CREATOR, so the two must stay in step.
            this.financialSummary.writeToParcel(parcel, 0);
        }
        
        @Override
        public boolean equals(final Object other) {
            // Equal when it is the same instance, or another instance of this class whose summary
            // compares equal through Intrinsics.areEqual.
            if (this != other) {
                if (other instanceof ApplyForBigThingsArgs && Intrinsics.areEqual(this.financialSummary, ((ApplyForBigThingsArgs)other).financialSummary)) {
                    return true;
                }
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            final FinancialSummary financialSummary = this.financialSummary;
            int hashCode;
            // A null summary hashes to 0.
            if (financialSummary != null) {
                hashCode = financialSummary.hashCode();
            }
            else {
                hashCode = 0;
            }
            return hashCode;
        }
        
        @Override
        public String toString() {
            final StringBuilder s = StringBuilders.of("Args(financialSummary=");
            s.append(this.financialSummary);
            s.append(")");
            return s.toString();
        }

        public static final class ArgsCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(final Parcel parcel) {
                return new ApplyForBigThingsArgs(FinancialSummary.CREATOR.createFromParcel(parcel));
            }

            @Override
            public final Object[] newArray(final int size) {
                return new ApplyForBigThingsArgs[size];
            }
        }
    }
}
