/*
 * Shows the gift card purchase site in a WebView, opened by a form POST carrying the session
 * token, wallet balance and stored identity. Page URLs reach WebPageHandler through WebPageClient;
 * the handler writes the activity-scoped GiftCardViewModel's isEnabled and isError flags and, on
 * the order confirmation page, starts a background cache invalidation. ToolbarHandler observes
 * isEnabled and hides the activity toolbar while a cart page is open. A load callback swaps the
 * loader overlay for the web view, and all view lookups go through a cache that onDestroyView
 * clears.
 */
package au.com.lanvobex.humm.screens.home.giftcards;

import android.graphics.Color;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlinx.coroutines.Dispatchers;
import au.com.lanvobex.humm.CollectionUtils;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.GlobalScope;
import au.com.lanvobex.humm.FormEncoder;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.GiftCardViewModel;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.InvalidateCachesCoroutine;
import kotlin.reflect.KClass;
import kotlin.Lazy;
import au.com.lanvobex.humm.LiveDataObserver2;
import au.com.lanvobex.humm.AgreementViewModel;
import kotlin.Pair;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.StringExtensions;
import au.com.lanvobex.humm.TouchBlocker;
import au.com.lanvobex.humm.PaymentRepository;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.WebPageClient;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.LoaderOverlay;

import com.shophumm.R;

import java.util.HashMap;

public final class BuyGiftCardFragment extends FlexiFragmentBase {
    public static final int DEFAULT_VALUE;
    public HashMap _$_findViewCache;
    /**
     * Both providers read from the host activity, so this is the activity's GiftCardViewModel
     * instance rather than one owned by the fragment; it is created on the first getValue.
     */
    public final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GiftCardViewModel.class),
            new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));

    static {
        DEFAULT_VALUE = 0;
    }

    public BuyGiftCardFragment() {
        super(R.layout.fragment_gift_card_webview);
    }

    public final GiftCardViewModel getViewModel() {
        return (GiftCardViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Hides the toolbar while the cart page is shown
        final class ToolbarHandler extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object o) {
                boolean hideToolbar = (Boolean) o;
                Fragment fragment = (BuyGiftCardFragment) this.receiver;
                int defaultValue = BuyGiftCardFragment.DEFAULT_VALUE;
                Activity requireActivity = fragment.requireActivity();
                Toolbar toolbar = (Toolbar) requireActivity.findViewById(R.id.primaryToolbar);
                // The activity may have no view with this id, and then the flag is ignored instead
                // of failing.
                if (toolbar != null) {
                    HummExtensionsKt.setVisibleOrGone(toolbar, !hideToolbar);
                }
                return Unit.INSTANCE;
            }

            public ToolbarHandler(BuyGiftCardFragment fragment) {
                super(1, fragment);
            }

            @Override
            public final String getName() {
                return "handleToolbar";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(BuyGiftCardFragment.class);
            }

            @Override
            public final String getSignature() {
                return "handleToolbar(Z)V";
            }
        }
        // WebPageHandler sets isEnabled true on cart pages, and ToolbarHandler passes the negation
        // to setVisibleOrGone, so the toolbar comes back once navigation leaves the cart.
        LiveDataObserver2.observe(this, getViewModel().isEnabled, new ToolbarHandler(this));
        // requireArguments throws if the fragment was started without arguments, and the
        // launchArgs parcel must be present for the balance read below.
        GiftCardsActivity.Args args = (GiftCardsActivity.Args) requireArguments().getParcelable("launchArgs");
        AgreementViewModel viewModel = getViewModel();
        PaymentRepository userService = viewModel.getApp().getPaymentRepository();
        // The cast to int drops any fractional part before formatting, so a balance of 123.75 is
        // posted as "123".
        String creditBalance = String.valueOf((int) args.financialSummary.getWalletBalanceAvailable());
        String mobileNumber = viewModel.getApp().getSecureStorage().loadIdentity();
        // Five fields make up the POST body: the network host's token, the return URL that later
        // marks the error state, the platform tag, the balance string and the identity loaded from
        // secure storage.
        Pair[] formFields = new Pair[5];
        String token = viewModel.getApp().getNetworkHost().token;
        formFields[0] = new Pair<>("token", token);
        formFields[1] = new Pair<>("return-url", "https://giftcard.example/accessGiftCardWallet");
        formFields[2] = new Pair<>("app-type", "ANDROID");
        formFields[3] = new Pair<>("credit-balance", creditBalance);
        formFields[4] = new Pair<>("mobile-no", mobileNumber);
        // The pairs become a map and then the byte array that postUrl sends as the request body.
        byte[] postData = FormEncoder.encode(CollectionUtils.toMap(formFields));
        WebView web = (WebView) getCachedView(R.id.web);
        ViewExtensionsKt.configureSettings(web);
        // Swaps the loader for the web view once the page has loaded
        final class PageLoadedHandler extends FunctionReference implements Function0 {
            /**
             * Both views are looked up through the fragment's cache at call time, so the handler
             * sees the current view hierarchy rather than views captured when it was registered.
             */
            @Override
            public Object invoke() {
                BuyGiftCardFragment fragment = (BuyGiftCardFragment) this.receiver;
                int defaultValue = BuyGiftCardFragment.DEFAULT_VALUE;
                LinearLayout loader = (LoaderOverlay) fragment.getCachedView(R.id.loader);
                // The loader is swapped out for the page.
                loader.setVisibility(View.GONE);
                WebView webView = (WebView) fragment.getCachedView(R.id.web);
                webView.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }

            public PageLoadedHandler(BuyGiftCardFragment fragment) {
                super(0, fragment);
            }

            @Override
            public final String getName() {
                return "onPageLoaded";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(BuyGiftCardFragment.class);
            }

            @Override
            public final String getSignature() {
                return "onPageLoaded()V";
            }
        }
        // The load callback is registered before postUrl starts the request, so the first page
        // load cannot finish before the handler is in place.
        ViewExtensionsKt.setOnceLoadedCallback(web, new PageLoadedHandler(this));
        web.setOnTouchListener(TouchBlocker.INSTANCE);
        web.setBackgroundColor(Color.TRANSPARENT);
        web.postUrl("https://giftcard.example", postData);
        // Reacts to each page the web view navigates to
        final class WebPageHandler extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object o) {
                String url = (String) o;
                BuyGiftCardFragment fragment = (BuyGiftCardFragment) this.receiver;
                int defaultValue = BuyGiftCardFragment.DEFAULT_VALUE;
                if (url != null) {
                    // A URL beginning with the order confirmation prefix starts
                    // InvalidateCachesCoroutine on the IO dispatcher in GlobalScope, so that work
                    // is not cancelled when this fragment goes away.
                    if (StringExtensions.startsWith(url, "https://giftcard.example/order/confirmation", false)) {
                        GlobalScope scope = GlobalScope.INSTANCE;
                        CoroutineContext defaultContext = Dispatchers.getDefault();
                        HummExtensionsKt.launchTask(scope, Dispatchers.getIO(), new InvalidateCachesCoroutine(fragment, null));
                    }
                    GiftCardViewModel giftCardViewModel = fragment.getViewModel();
                    // Both flags are recomputed for every non-null URL: isEnabled is true only for
                    // URLs starting with the cart host, and isError is true when the URL contains
                    // the return URL sent in the form.
                    giftCardViewModel.isEnabled.setValue(StringExtensions.startsWith(url, "https://cart.example", false));
                    giftCardViewModel.isError.setValue(StringExtensions.contains(url, "https://giftcard.example/accessGiftCardWallet", false));
                }
                return Unit.INSTANCE;
            }

            public WebPageHandler(BuyGiftCardFragment fragment) {
                super(1, fragment);
            }

            @Override
            public final String getName() {
                return "handleWebPage";
            }

            @Override
            public final KClass getOwner() {
                return Reflection.getOrCreateKotlinClass(BuyGiftCardFragment.class);
            }

            @Override
            public final String getSignature() {
                return "handleWebPage(Ljava/lang/String;)V";
            }
        }
        WebPageHandler webPageHandler = new WebPageHandler(this);
        // The handler is passed to WebPageClient, which is set as the web view's client and is the
        // source of the URLs that reach handleWebPage.
        web.setWebViewClient(new WebPageClient(webPageHandler));
    }

    @Override
    public void cleanup() {
        // Emptying the cache makes lookups after the view is recreated query the new hierarchy
        // instead of returning views from the destroyed one. The map itself is kept for reuse.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Caches findViewById results by id in a lazily created map. Before the fragment has a view,
     * it returns null and caches nothing. An id that is not found is stored as null, which counts
     * as a miss, so the next call looks it up again.
     */
    public View getCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanup();
    }
}
