/*
 * Shows a web checkout for a payment. When the activity is created, the PaymentResponse navigation
 * argument is turned into string form fields and posted to the checkout page in a WebView, and
 * every URL the WebView loads is checked. Matches against the response's complete and cancel URLs
 * and the shared exitUrl set two values: paymentCompleted on the activity-scoped BPayViewModel and
 * this fragment's onIntermediatePage. Those values decide what a back press and the final exit URL
 * do: unwind WebView history, ask before cancelling, or leave the screen. Some HTTP error statuses
 * show a generic error, and a one-time load callback hides the loader.
 */
package au.com.lanvobex.humm.screens.bpay.payment;

import android.graphics.Color;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.fragment.FragmentKt;

import au.com.lanvobex.humm.AlertData;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BPayViewModel;
import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.FormEncoder;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.PaymentViewModel;
import au.com.lanvobex.humm.PaymentWebviewArgs;
import au.com.lanvobex.humm.StringExtensions;
import au.com.lanvobex.humm.ViewExtensionsKt;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.Lazy;
import au.com.lanvobex.humm.Reflection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.screens.bpay.BPayFragment;
import au.com.lanvobex.humm.screens.shared.views.LoaderOverlay;
import au.com.lanvobex.humm.services.models.PaymentResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlinx.serialization.ImplicitReflectionSerializer;
import kotlinx.serialization.Properties;
import kotlinx.serialization.modules.SerialModuleExtensionsKt;

public final class PaymentWebviewFragment extends BPayFragment<PaymentViewModel> {
    public static final int DEFAULT_FLAGS;
    /**
     * Builds PaymentWebviewArgs from the fragment's argument bundle on the first getNavArgs call
     * and throws there if the fragment has no arguments.
     */
    public final NavArgsLazy navArgsLazy;
    /**
     * BPayViewModel taken from the activity's store with the activity's default factory, so its
     * exitUrl and paymentCompleted are shared with the activity's other fragments and outlive this
     * one.
     */
    public final Lazy bpayViewModelLazy;
    /**
     * True while the WebView shows a page that is none of the exit, complete or cancel URLs. The
     * URL handler sets it, and the back handler reads it to unwind history instead of asking.
     */
    public boolean onIntermediatePage;
    /**
     * Map from view id to View, filled by getCachedView and emptied in onDestroyView; stays null
     * until the first lookup.
     */
    public HashMap viewCache;

    static {
        DEFAULT_FLAGS = 0;
    }

    public PaymentWebviewFragment() {
        // The lazies built below resolve only when first read, so neither the arguments nor the
        // activity has to exist while the fragment is constructed.
        super(com.shophumm.R.layout.payment_fragment, Reflection.getOrCreateKotlinClass(PaymentViewModel.class));
        final KClass argsClass = Reflection.getOrCreateKotlinClass(PaymentWebviewArgs.class);
        this.navArgsLazy = new NavArgsLazy<>(argsClass, new ArgumentsProvider(this));
        this.bpayViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BPayViewModel.class),
                new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
    }

    @Override
    public String getAnalyticsScreenName() {
        return Analytics.Screen.BPAY_PURCHASE_CONFIRM.getValue();
    }

    @Override
    @ImplicitReflectionSerializer
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Properties.Default defaultProperties = Properties.Default;
        // Reading the arguments resolves the lazy here, so a fragment started without arguments
        // fails at this point.
        PaymentResponse paymentResponse = getNavArgs().paymentResponse;
        Properties properties = defaultProperties.getDEFAULT();
        // Properties.store flattens the serializable PaymentResponse into a map keyed by property
        // name. It uses a contextual serializer if the module registers one, otherwise the default
        // one.
        Map serialized = properties.store(
                SerialModuleExtensionsKt.getContextualOrDefault(properties.getContext(),
                Reflection.getOrCreateKotlinClass(PaymentResponse.class)),
                paymentResponse);
        // The payment response is posted to the web checkout as form fields
        Map linkedHashMap = new LinkedHashMap<>(HummExtensionsKt.hashMapCapacity(serialized.size()));
        // Each value is changed to a string with toString so the encoder gets only strings; the
        // LinkedHashMap keeps the fields in serializer order in the posted body.
        for (Map.Entry entry : (Set<Map.Entry>) serialized.entrySet()) {
            Object key = entry.getKey();
            Object toString = entry.getValue().toString();
            linkedHashMap.put(key, toString);
        }
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed
        // and a recreated view does not leave an older copy behind.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // Example: the checkout moved past its first page, so onIntermediatePage
                        // is true and there is history. Back then steps through WebView history to
                        // its start and clears the flag without asking. In every other case the
                        // exit prompt is shown.
                        if (PaymentWebviewFragment.this.onIntermediatePage && ((WebView) PaymentWebviewFragment.this.getCachedView(com.shophumm.R.id.paymentWebview)).canGoBack()) {
                            while (((WebView) PaymentWebviewFragment.this.getCachedView(com.shophumm.R.id.paymentWebview)).canGoBack()) {
                                ((WebView) PaymentWebviewFragment.this.getCachedView(com.shophumm.R.id.paymentWebview)).goBack();
                            }
                            PaymentWebviewFragment.this.onIntermediatePage = false;
                            return;
                        }
                        // Confirming loads the response's cancel URL in the WebView. The negative
                        // button uses the no-op listener, so the dialog just closes and the
                        // payment page stays.
                        PaymentWebviewFragment.this.getAlertBuilder().setMessage(com.shophumm.R.string.bpay_payment_exit_prompt_message)
                                .setPositiveButton(com.shophumm.R.string.label_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        ((WebView) PaymentWebviewFragment.this.getCachedView(com.shophumm.R.id.paymentWebview))
                                                .loadUrl(PaymentWebviewFragment.this.getNavArgs().paymentResponse.getX_url_cancel());
                                    }
                                }).setNegativeButton(com.shophumm.R.string.label_cancel, NoOpClickListener.INSTANCE).show();
                    }
                });
        WebView webView = (WebView) getCachedView(com.shophumm.R.id.paymentWebview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        ViewExtensionsKt.configureSettings(webView);
        // Returns true when the URL is handled by the app instead of the WebView
        final class LocalUrlHandler extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object url) {
                return invoke((String) url);
            }

            /**
             * Handles one URL. The exit URL returns true and leaves the screen. A matching
             * complete URL sets paymentCompleted, a matching cancel URL records a cancellation and
             * clears it, and any other URL marks an intermediate page. Every non-exit URL and a
             * null URL return false.
             */
            public Boolean invoke(String url) {
                // receiver is the fragment bound by super(1, fragment) in the constructor.
                PaymentWebviewFragment fragment = (PaymentWebviewFragment) this.receiver;
                boolean handled = true;
                if (url != null) {
                    // The exit URL must be exactly equal, while the complete and cancel URLs are
                    // compared with matches.
                    if (Intrinsics.areEqual(url, fragment.getViewModel2().exitUrl)) {
                        if (fragment.getViewModel2().paymentCompleted) {
                            fragment.getViewModel().getApp().getAnalytics().trackScreenInteraction(
                                    Analytics.Screen.BPAY_PURCHASE_CONFIRM,
                                    Analytics.AnalyticsEvent.BPAY_PAYMENT_COMPLETED);
                            fragment.getViewModel2().onPaymentCompleted();
                            // Non-inclusive pop returns to BPayHomeFragment and keeps it, removing
                            // every screen above it. If the payment did not complete, only this
                            // screen is popped.
                            FragmentKt.findNavController(fragment).popBackStack(com.shophumm.R.id.BPayHomeFragment, false);
                        } else {
                            FragmentKt.findNavController(fragment).popBackStack();
                        }
                        fragment.onIntermediatePage = false;
                    } else {
                        if (StringExtensions.matches(url, fragment.getNavArgs().paymentResponse.getX_url_complete(), true)) {
                            fragment.getViewModel2().paymentCompleted = true;
                            fragment.onIntermediatePage = false;
                        } else if (StringExtensions.matches(url, fragment.getNavArgs().paymentResponse.getX_url_cancel(), true)) {
                            fragment.getViewModel().getApp().getAnalytics().trackScreenInteraction(
                                    Analytics.Screen.BPAY_PURCHASE_CONFIRM,
                                    Analytics.AnalyticsEvent.BPAY_PAYMENT_CANCELLED);
                            fragment.getViewModel2().paymentCompleted = false;
                            fragment.onIntermediatePage = false;
                        } else {
                            fragment.onIntermediatePage = true;
                        }
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }

            LocalUrlHandler(PaymentWebviewFragment fragment) {
                super(1, fragment);
            }

            /**
             * getName, getOwner and getSignature only describe this reference; invoke does not
             * read them.
             */
            @Override
            public final String getName() {
                return "handleLocally";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(PaymentWebviewFragment.class);
            }

            @Override
            public final String getSignature() {
                return "handleLocally(Ljava/lang/String;)Z";
            }
        }
        final class HttpErrorHandler extends FunctionReference implements Function1 {
            HttpErrorHandler(PaymentWebviewFragment fragment) {
                super(1, fragment);
            }

            @Override
            public Object invoke(Object response) {
                return invoke((WebResourceResponse) response);
            }

            /**
             * Only status 400, 401, 500 or 502 reacts; a 404 or a null response returns without
             * showing anything. On a match the screen view model shows the generic error, and
             * paymentCompleted is cleared, so a later exit URL pops just this screen and reports
             * no completion.
             */
            public Unit invoke(WebResourceResponse response) {
                PaymentWebviewFragment fragment = (PaymentWebviewFragment) this.receiver;
                Integer statusCode;
                if (response != null) {
                    statusCode = response.getStatusCode();
                } else {
                    statusCode = null;
                }
                if (statusCode != null && (statusCode.intValue() == 400 || statusCode.intValue() == 401
                        || statusCode.intValue() == 500 || statusCode.intValue() == 502)) {
                    AgreementViewModel viewModel = fragment.getViewModel();
                    String title = fragment.getString(com.shophumm.R.string.label_unknown_error);
                    String message = fragment.getString(com.shophumm.R.string.label_something_happened_while_querying);
                    viewModel.showError(new AlertData(title, message, null));
                    fragment.getViewModel2().paymentCompleted = false;
                }
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "handleHttpError";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(PaymentWebviewFragment.class);
            }

            @Override
            public final String getSignature() {
                return "handleHttpError(Landroid/webkit/WebResourceResponse;)V";
            }
        }
        final class PageLoadedHandler extends FunctionReference implements Function0 {
            PageLoadedHandler(PaymentWebviewFragment fragment) {
                super(0, fragment);
            }

            @Override
            public Unit invoke() {
                PaymentWebviewFragment fragment = (PaymentWebviewFragment) this.receiver;
                LoaderOverlay.setLoading((LoaderOverlay) fragment.getCachedView(com.shophumm.R.id.paymentLoader), false, 0L, 2);
                WebView paymentWebview = (WebView) fragment.getCachedView(com.shophumm.R.id.paymentWebview);
                paymentWebview.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "onPageLoaded";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(PaymentWebviewFragment.class);
            }

            @Override
            public final String getSignature() {
                return "onPageLoaded()V";
            }
        }

        // The handlers are set before postUrl, so the very first navigation is already checked and
        // the load callback sees the first load.
        ViewExtensionsKt.setUrlInterceptingWebClient(webView,
                new LocalUrlHandler(this),
                new HttpErrorHandler(this));
        ViewExtensionsKt.setOnceLoadedCallback(webView,
                new PageLoadedHandler(this));
        Objects.requireNonNull(getAppSettings().getEnvironment());
        // postUrl sends the form-encoded fields as a POST body, so the payment fields are not put
        // in the URL.
        webView.postUrl("https://cart.merchant.example/bpay",
                FormEncoder.encode(linkedHashMap));
    }

    @Override
    public void clearViewCache() {
        // The null check covers a fragment whose views were never looked up.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Caches view lookups by id
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Returns null without caching when the fragment has no view, such as after onDestroyView.
        // A null findViewById result is stored but reads back as null, so it is looked up again on
        // the next call.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final PaymentWebviewArgs getNavArgs() {
        // The first call builds the arguments from the bundle, and later calls return the same
        // instance.
        return (PaymentWebviewArgs) navArgsLazy.getValue();
    }

    public final BPayViewModel getViewModel2() {
        // The first call gets the model from the activity's store, creating it if needed, so every
        // fragment of the activity sees the same paymentCompleted.
        return (BPayViewModel) bpayViewModelLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so a recreated view hierarchy never gets views from
        // the old one.
        clearViewCache();
    }
}
