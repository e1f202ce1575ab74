package au.com.lanvobex.humm.screens.home;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.CallbackScheduler;
import au.com.lanvobex.humm.CancelClickListener;
import au.com.lanvobex.humm.ClickListener;
import au.com.lanvobex.humm.CollectionUtils;
import au.com.lanvobex.humm.CoroutineBuilders;
import kotlinx.coroutines.GlobalScope;
import kotlin.collections.MapsKt;
import au.com.lanvobex.humm.FinancialSummary;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.FormEncoder;
import kotlin.jvm.internal.FunctionReference;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.InvalidateCachesRoutine;
import kotlin.reflect.KClass;
import au.com.lanvobex.humm.OkClickListener;
import kotlin.Pair;
import au.com.lanvobex.humm.ProductMode;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.SurveyPromptRunnable;
import au.com.lanvobex.humm.SpannableTextBuilder;
import au.com.lanvobex.humm.PaymentRepository;
import au.com.lanvobex.humm.ViewExtensionsKt;
import kotlin.Unit;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.screens.shared.views.LoaderOverlay;

import com.shophumm.R;

import java.util.HashMap;
import java.util.Map;
import kotlinx.coroutines.Dispatchers;

public final class UpgradeActivity extends BaseActivity2 {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Launches this activity for a result through the base class, passing args along with the
     * target class.
     */
    public static final void start(BaseActivity2 activity, Args args) {
        BaseActivity2.Companion.startForResult(activity, UpgradeActivity.class, args);
    }

    public UpgradeActivity() {
        // The layout given here must contain every id looked up below: web, switcher, icon,
        // header, subtitle, primaryButton, secondaryButton and upgradeLoader.
        super(R.layout.home_upgrade_activity);
    }

    @Override
    public void setupContent(Bundle bundle) {
        super.setupContent(bundle);
        // The cast throws ClassCastException if the launch arguments are not an Args.
        Args args = (Args) getLaunchArgs();
        PaymentRepository userService = getApp().getPaymentRepository();
        ProductMode mode = args.mode;
        Integer num = args.amount;
        StringBuilder sb = new StringBuilder();
        sb.append("https://cart.store.example");
        // Only BIG_THINGS selects the pre-approval path; every other mode, LITTLE_THINGS included,
        // gets the boost path.
        sb.append(mode == ProductMode.BIG_THINGS ? "/preapproval" : "/boost");
        String url = sb.toString();
        Pair[] pairArr = new Pair[4];
        pairArr[0] = new Pair("LoginToken", userService.getTokenStore().getToken());
        pairArr[1] = new Pair("ApprovedUrl", "app://upgradeApproved");
        pairArr[2] = new Pair("DeclinedUrl", "app://upgradeDeclined");
        pairArr[3] = new Pair("CancelledUrl", "app://upgradeCancelled");
        Map mapOf = CollectionUtils.mapOf(pairArr);
        // Amount is sent only when the caller supplied one. For example, amount 500 adds
        // Amount="500", while a null amount leaves the key out of the body.
        if (num != null) {
            mapOf.put("Amount", String.valueOf(num.intValue()));
        }
        // The encoded bytes become the POST body at the postUrl call further down.
        byte[] encode = FormEncoder.encode(mapOf);
        setupToolbar();
        WebView webView = (WebView) _$_findCachedViewById(R.id.web);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web");
        // Settings are applied before the client, the load callback and the URL are set, so the
        // first load already runs with them.
        ViewExtensionsKt.configureSettings(webView);
        WebView webView2 = (WebView) _$_findCachedViewById(R.id.web);
        Intrinsics.checkExpressionValueIsNotNull(webView2, "web");

        // Reference to handleLocally: consumes the result callback urls of the upgrade web flow
        final class HandleLocallyReference extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object url) {
                return invoke((String) url);
            }

            /**
             * Returns true only for the three result URLs, which marks the navigation as consumed
             * for the intercepting client. A null URL or any other URL returns false.
             */
            public Boolean invoke(String url) {
                UpgradeActivity activity = (UpgradeActivity) this.receiver;
                // Mode is read from the launch args at call time. littleThings then picks the
                // subtitle, the button background and the secondary text color.
                boolean littleThings = ((Args) activity.getLaunchArgs()).mode == ProductMode.LITTLE_THINGS;
                boolean handled = false;
                if (url != null) {
                    switch (url) {
                        case "app://upgradeApproved": {
                            // The outcome is recorded before any view changes, so the analytics
                            // call happens even if a later view lookup fails.
                            activity.recordOutcome(true);
                            FrameLayout switcher = (FrameLayout) activity._$_findCachedViewById(R.id.switcher);
                            // Approved and declined both show child index 1 of the switcher; they
                            // differ only in how the icon, texts and buttons below are filled in.
                            ViewExtensionsKt.showOnly(switcher, 1);
                            activity.getToolbar().setVisibility(View.VISIBLE);
                            ((ImageView) activity._$_findCachedViewById(R.id.icon))
                                    .setImageResource(R.drawable.ic_status_success);
                            ((TextView) activity._$_findCachedViewById(R.id.header))
                                    .setText(R.string.label_congrats);
                            ((TextView) activity._$_findCachedViewById(R.id.subtitle))
                                    .setText(littleThings ? R.string.label_your_little_things_limit_has_boost
                                            : R.string.label_your_big_things_limit_approved);
                            TextView primaryButton = (Button) activity._$_findCachedViewById(R.id.primaryButton);
                            // Builds the label as the upper-cased text and two spaces, then a
                            // single space carrying an ImageSpan of the barcode icon, so the icon
                            // is drawn after the text.
                            SpannableTextBuilder builder = new SpannableTextBuilder();
                            String label = activity.getString(R.string.label_shop_instore_with_barcode).toUpperCase();
                            builder.append(label + "  ");
                            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_home_barcode_off);
                            // ImageSpan draws the drawable within its bounds, so without these
                            // bounds the icon would take up no space.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            int white = ViewExtensionsKt.getColorCompat(activity, R.color.white);
                            // mutate comes before setColorFilter, so the white tint applies only
                            // to this drawable and not to other users of the same resource.
                            drawable.mutate();
                            drawable.setColorFilter(white, PorterDuff.Mode.SRC_IN);
                            builder.append(" ", new Object[]{new ImageSpan(drawable)});
                            primaryButton.setText(builder.builder, TextView.BufferType.SPANNABLE);
                            ((Button) activity._$_findCachedViewById(R.id.primaryButton))
                                    .setBackgroundResource(littleThings ? R.drawable.bg_button_primary
                                            : R.drawable.bg_button_primary_dark);
                            ((Button) activity._$_findCachedViewById(R.id.primaryButton))
                                    .setOnClickListener(new ClickListener(0, activity));
                            ((Button) activity._$_findCachedViewById(R.id.secondaryButton))
                                    .setText(R.string.label_see_store_directory);
                            ((Button) activity._$_findCachedViewById(R.id.secondaryButton))
                                    .setTextColor(ViewExtensionsKt.getColorCompat(activity,
                                            littleThings ? R.color.hummOrange : R.color.hummDarkGreen));
                            ((Button) activity._$_findCachedViewById(R.id.secondaryButton))
                                    .setOnClickListener(new ClickListener(1, activity));
                            // Uses GlobalScope on the IO dispatcher, so this coroutine is not tied
                            // to the activity and is not cancelled when the activity finishes.
                            CoroutineBuilders.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), null,
                                    new InvalidateCachesRoutine(activity, null), 2, null);
                            SurveyPromptRunnable surveyPrompt = new SurveyPromptRunnable(activity);
                            // The survey prompt runs 1200 ms after the approval panel is filled
                            // in, on the main handler.
                            CallbackScheduler.mainHandler.postDelayed(CallbackScheduler.scheduleCallback(surveyPrompt), 1200L);
                            handled = true;
                            break;
                        }
                        case "app://upgradeDeclined": {
                            activity.recordOutcome(false);
                            FrameLayout switcher = (FrameLayout) activity._$_findCachedViewById(R.id.switcher);
                            ViewExtensionsKt.showOnly(switcher, 1);
                            activity.getToolbar().setVisibility(View.VISIBLE);
                            ((ImageView) activity._$_findCachedViewById(R.id.icon))
                                    .setImageResource(R.drawable.ic_status_fail);
                            ((TextView) activity._$_findCachedViewById(R.id.header))
                                    .setText(R.string.label_sorry_perhaps_next_time);
                            ((TextView) activity._$_findCachedViewById(R.id.subtitle))
                                    .setText(littleThings ? R.string.label_you_cannot_receive_boost
                                            : R.string.label_you_cannot_receive_big_things);
                            Button primaryButton = (Button) activity._$_findCachedViewById(R.id.primaryButton);
                            // The declined path has one return button; the secondary button is set
                            // to GONE, so it takes no space in the layout.
                            primaryButton.setText(activity.getString(R.string.label_return).toUpperCase());
                            ((Button) activity._$_findCachedViewById(R.id.primaryButton))
                                    .setOnClickListener(new ClickListener(2, activity));
                            Button secondaryButton = (Button) activity._$_findCachedViewById(R.id.secondaryButton);
                            secondaryButton.setVisibility(View.GONE);
                            handled = true;
                            break;
                        }
                        case "app://upgradeCancelled":
                            // Cancel finishes the activity without calling recordOutcome, so no
                            // analytics event is sent for it.
                            activity.finish();
                            handled = true;
                            break;
                        default:
                            break;
                    }
                }
                return handled;
            }

            public HandleLocallyReference(UpgradeActivity activity) {
                // Arity 1 matches the single String parameter. The receiver is the activity whose
                // views and launch args invoke reads.
                super(1, activity);
            }

            @Override
            public final String getName() {
                return "handleLocally";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(UpgradeActivity.class);
            }

            @Override
            public final String getSignature() {
                return "handleLocally(Ljava/lang/String;)Z";
            }
        }
        // The client is attached before postUrl runs, so any redirect to a result URL during that
        // load is already intercepted.
        ViewExtensionsKt.setUrlInterceptingWebClient(webView2, new HandleLocallyReference(this), null);
        WebView webView3 = (WebView) _$_findCachedViewById(R.id.web);
        Intrinsics.checkExpressionValueIsNotNull(webView3, "web");

        // Reference to onPageLoaded: hides the loader and reveals the web view
        final class OnPageLoadedReference extends FunctionReference implements Function0 {
            @Override
            public Unit invoke() {
                UpgradeActivity activity = (UpgradeActivity) this.receiver;
                // Hides the loading overlay, then makes the web view visible.
                LoaderOverlay.setShown((LoaderOverlay) activity._$_findCachedViewById(R.id.upgradeLoader), false, 0L, 2);
                WebView web = (WebView) activity._$_findCachedViewById(R.id.web);
                web.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }

            public OnPageLoadedReference(UpgradeActivity activity) {
                // Arity 0 matches the parameterless onPageLoaded, bound to this activity.
                super(0, activity);
            }

            @Override
            public final String getName() {
                return "onPageLoaded";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(UpgradeActivity.class);
            }

            @Override
            public final String getSignature() {
                return "onPageLoaded()V";
            }
        }
        // The load callback is registered before postUrl starts the load, so it is in place when
        // that load completes.
        ViewExtensionsKt.setOnceLoadedCallback(webView3, new OnPageLoadedReference(this));
        ((WebView) _$_findCachedViewById(R.id.web)).setBackgroundColor(Color.TRANSPARENT);
        ((WebView) _$_findCachedViewById(R.id.web)).postUrl(url, encode);
        Analytics analytics = getApp().getAnalytics();
        Analytics.Screen screen;
        // The screen choice tests LITTLE_THINGS, while the URL choice tests BIG_THINGS. A mode
        // matching neither would load the boost path yet log the BT pre-approval screen.
        if (args.mode == ProductMode.LITTLE_THINGS) {
            screen = Analytics.Screen.UPGRADE_LT_UPGRADE_WEB;
        } else {
            screen = Analytics.Screen.UPGRADE_BT_PREAPPROVAL_WEB;
        }
        analytics.trackScreenView(screen.getValue());
    }

    /**
     * Records the approval when approved is true, the decline otherwise. Any mode other than ordinal 2 records
     * both a screen view and a boost event.
     */
    public final void recordOutcome(boolean approved) {
        // An empty map is passed as the extra properties of each interaction event below.
        Map emptyMap = MapsKt.emptyMap();
        // Ordinal 2 only records the big-things pre-approval screens
        if (((Args) getLaunchArgs()).mode.ordinal() != 2) {
            // For example, a mode with ordinal 0 and approved true sends the LT approved screen
            // view, then an UPGRADE_BOOST_SUCCESS interaction on that same screen.
            Analytics analytics = getApp().getAnalytics();
            if (approved) {
                Analytics.Screen screen = Analytics.Screen.UPGRADE_LT_UPGRADE_APPROVED;
                analytics.trackScreenView(screen.getValue());
                analytics.trackScreenInteraction(screen, Analytics.AnalyticsEvent.UPGRADE_BOOST_SUCCESS, emptyMap);
            } else {
                Analytics.Screen screen2 = Analytics.Screen.UPGRADE_LT_UPGRADE_DECLINED;
                analytics.trackScreenView(screen2.getValue());
                analytics.trackScreenInteraction(screen2, Analytics.AnalyticsEvent.UPGRADE_BOOST_DECLINED, emptyMap);
            }
        } else {
            // The ordinal-2 branch sends one screen view and no interaction event. Because the
            // test uses the ordinal, reordering the ProductMode constants changes which branch a
            // mode takes.
            getApp().getAnalytics().trackScreenView((approved ? Analytics.Screen.UPGRADE_BT_PREAPPROVAL_APPROVED
                    : Analytics.Screen.UPGRADE_BT_PREAPPROVAL_DECLINED).getValue());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only opens this confirmation dialog. What OK
        // does is up to OkClickListener, while Cancel uses a shared listener instance.
        new BaseActivity2.TrackingAlertDialogBuilder(this).setMessage(R.string.upgrade_exit_prompt_message).setPositiveButton(R.string.label_ok, new OkClickListener(this)).setNegativeButton(R.string.label_cancel, CancelClickListener.INSTANCE).show();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reference to attemptSurveyPrompt
        final class AttemptSurveyPromptReference extends FunctionReference implements Function0 {
            @Override
            public Unit invoke() {
                ((UpgradeActivity) receiver).requestReviewIfEligible();
                return Unit.INSTANCE;
            }

            public AttemptSurveyPromptReference(UpgradeActivity activity) {
                // Bound to this activity with arity 0, so invoke calls requestReviewIfEligible on
                // it.
                super(0, activity);
            }

            @Override
            public final String getName() {
                return "attemptSurveyPrompt";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(UpgradeActivity.class);
            }

            /**
             * Name, owner and signature, together with the receiver, make up FunctionReference
             * equality and hashing, so two instances built for the same activity compare equal.
             */
            @Override
            public final String getSignature() {
                return "attemptSurveyPrompt()V";
            }
        }
        // A fresh reference is passed, which works for matching because FunctionReference compares
        // by owner, name, signature and receiver rather than by identity.
        CallbackScheduler.cancelCallback(new AttemptSurveyPromptReference(this));
    }

    /**
     * Maps a view id to its found View, created on first lookup and kept for the activity's
     * lifetime.
     */
    public HashMap _$_findViewCache;

    @Override
    public String getClassName() {
        return "";
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A cached null counts as a miss, so an id absent from the layout is searched again on
        // every call and its null is stored again.
        View view2 = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view2 != null) {
            return view2;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public static final class Args implements Parcelable {
        /**
         * Parcelable needs this static CREATOR to rebuild Args from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new Args.ArgsCreator();
        /**
         * Nullable; a null amount leaves the Amount field out of the POST body.
         */
        public final Integer amount;
        public final FinancialSummary financialSummary;
        public final ProductMode mode;

        @Override
        public int describeContents() {
            return 0;
        }

        public Args(ProductMode productMode, FinancialSummary financialSummary, Integer num) {
            // mode and financialSummary reject null and report the parameter's name, while amount
            // may be null.
            if (productMode == null) {
                Intrinsics.throwParameterIsNullException("mode");
                throw null;
            } else if (financialSummary == null) {
                Intrinsics.throwParameterIsNullException("financialSummary");
                throw null;
            } else {
                this.mode = productMode;
                this.financialSummary = financialSummary;
                this.amount = num;
            }
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes the mode name, then the summary, then a 0/1 flag followed by the amount when
            // present. For example, amount 250 writes 1 then 250, while null writes only 0.
            // createFromParcel reads in this same order.
            if (parcel != null) {
                // The mode is stored by name, not by ordinal. The reading side's valueOf throws
                // IllegalArgumentException for a name that ProductMode no longer has.
                parcel.writeString(this.mode.name());
                // The summary writes itself inline with flags 0, so its layout sits between the
                // mode name and the amount flag.
                this.financialSummary.writeToParcel(parcel, 0);
                Integer num = this.amount;
                if (num != null) {
                    parcel.writeInt(1);
                    parcel.writeInt(num.intValue());
                    return;
                }
                parcel.writeInt(0);
            } else {
                Intrinsics.throwParameterIsNullException("parcel");
                throw null;
            }
        }

        public static final class ArgsCreator implements Parcelable.Creator<Args> {
            @Override
            public Args createFromParcel(Parcel parcel) {
                if (parcel != null) {
                    Integer num = null;
                    // Reads in the same order writeToParcel wrote: mode name, summary, then the
                    // amount flag.
                    ProductMode valueOf = ProductMode.valueOf(parcel.readString());
                    FinancialSummary createFromParcel = FinancialSummary.CREATOR.createFromParcel(parcel);
                    // A flag of 0 leaves num null; any other value reads the int that follows it.
                    if (parcel.readInt() != 0) {
                        num = Integer.valueOf(parcel.readInt());
                    }
                    return new Args(valueOf, createFromParcel, num);
                }
                Intrinsics.throwParameterIsNullException("in");
                throw null;
            }

            @Override
            public Args[] newArray(int i) {
                // Returns an array of i null slots, as Parcelable.Creator requires for typed
                // arrays.
                return new Args[i];
            }
        }

        public boolean equals(Object obj) {
            // Value equality over mode, financialSummary and amount, with a shortcut when both
            // references are the same object.
            if (this != obj) {
                if (obj instanceof Args) {
                    Args args = (Args) obj;
                    if (Intrinsics.areEqual(this.mode, args.mode) && Intrinsics.areEqual(this.financialSummary, args.financialSummary) && Intrinsics.areEqual(this.amount, args.amount)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            ProductMode productMode = this.mode;
            int i = 0;
            // Combines the three fields with multiplier 31, counting null as 0. For example, mode
            // hash m, summary hash s and amount 7 give (m*31 + s)*31 + 7. It uses the same fields
            // as equals, so equal Args hash alike.
            int hashCode = (productMode != null ? productMode.hashCode() : 0) * 31;
            FinancialSummary financialSummary2 = this.financialSummary;
            int hashCode2 = (hashCode + (financialSummary2 != null ? financialSummary2.hashCode() : 0)) * 31;
            Integer num = this.amount;
            if (num != null) {
                i = num.hashCode();
            }
            return hashCode2 + i;
        }

        public String toString() {
            // Prints all three fields in declaration order, with a null amount shown as null.
            return "Args(mode=" + this.mode + ", financialSummary=" + this.financialSummary + ", amount=" + this.amount + ")";
        }
    }
}
