/*
 * Shows how far the smaller product's limit may be increased and, on next, records an analytics
 * interaction and hands over to UpgradeActivity in LITTLE_THINGS mode. setupContent reads the
 * FinancialSummary from the launch args, fills the subtitle with its boost-to amount and wires the
 * next button. Unlike the larger-product flow there is no amount to enter, so the upgrade starts
 * with a null amount. BoostLittleThingsArgs carries the summary through a Parcel in the same way
 * as the larger-product args.
 */
package au.com.lanvobex.humm.screens.home;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.FinancialSummary;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.ProductMode;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.HashMap;

public final class BoostLittleThingsActivity extends BaseActivity2 {
    public static final int NONE = 0;
    public HashMap _$_findViewCache;

    @Override
    public String getClassName() {
        return Analytics.Screen.UPGRADE_LT_UPGRADE_START.getValue();
    }

    @Override
    public void setupContent(final Bundle bundle) {
        super.setupContent(bundle);
        // The summary comes only from the launch args and is captured by the click listener below;
        // nothing else stores it.
        final FinancialSummary financialSummary = ((BoostLittleThingsArgs)this.getLaunchArgs()).financialSummary;
        this.setupToolbar();
        final TextView textView = (TextView)this._$_findCachedViewById(R.id.subtitle);
        // The boost-to amount is formatted with the app's locale formatter; setIfChanged is given
        // the finished string.
        ViewExtensionsKt.setIfChanged(textView, this.getString(R.string.label_you_may_be_able_to_increase_to_x, LocaleFormatter.formatCurrencyDefaults(this.getApp().getLocaleFormatter(), financialSummary.getBoostToAmount(), false, true, 2)));
        ((Button)this._$_findCachedViewById(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The interaction is tracked before navigating, and the screen finishes afterwards
                // so it does not stay on the back stack.
                BoostLittleThingsActivity.this.getApp().getAnalytics().trackScreenInteraction(Analytics.Screen.UPGRADE_LT_UPGRADE_START, Analytics.AnalyticsEvent.UPGRADE_BOOST_BANKSTATEMENT);
                UpgradeActivity.start(BoostLittleThingsActivity.this, new UpgradeActivity.Args(ProductMode.LITTLE_THINGS, financialSummary, null));
                BoostLittleThingsActivity.this.finish();
            }
        });
    }

    /**
     * Caches views by id in a map created on first use. A null lookup result is stored but reads
     * back as null, so that id is looked up again on each call.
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

    public BoostLittleThingsActivity() {
        super(R.layout.home_boost_little_things_activity);
    }
    
    /**
     * Launch arguments that carry only the FinancialSummary. Parcelling, equality and hashing all
     * depend on that one field, and a null summary hashes to 0.
     */
    public static final class BoostLittleThingsArgs implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new ArgsCreator();
        public final FinancialSummary financialSummary;
        
        public BoostLittleThingsArgs(final FinancialSummary financialSummary) {
            this.financialSummary = financialSummary;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(final Parcel parcel, final int n) {
            // Only the summary is written; createFromParcel below must read exactly that back.
            this.financialSummary.writeToParcel(parcel, 0);
        }
        
        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof BoostLittleThingsArgs && Intrinsics.areEqual(this.financialSummary, ((BoostLittleThingsArgs)other).financialSummary)) {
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
                // Rebuilds the summary with FinancialSummary.CREATOR, mirroring the single write
                // in writeToParcel.
                return new BoostLittleThingsArgs(FinancialSummary.CREATOR.createFromParcel(parcel));
            }

            @Override
            public final Object[] newArray(final int size) {
                return new BoostLittleThingsArgs[size];
            }
        }
    }
}
