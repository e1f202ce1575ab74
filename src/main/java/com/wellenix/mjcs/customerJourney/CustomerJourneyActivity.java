/*
 * Runs an identity-capture journey on one screen. onCreate checks the launch extras, builds a
 * camera fragment and a CustomerJourney, and stores the journey in mJourney. The journey then
 * calls back through the IdScanView methods to show the camera, manual cropping, upload screens,
 * prompts or dialogs, and each of these screens is swapped into one container by tag. Final
 * outcomes are sent as local broadcasts and the activity finishes. An MjcsEventService delivered
 * through onStart also records those outcomes while it reports collecting. NFC client settings are
 * written to the instance-state bundle and rebuilt from it on recreation.
 */
package com.wellenix.mjcs.customerJourney;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.lanvobex.humm.ActionDialog;
import au.com.lanvobex.humm.ActivityHelper;
import au.com.lanvobex.humm.BroadcastKeys;
import au.com.lanvobex.humm.CameraFragment;
import au.com.lanvobex.humm.CameraPopupFragment;
import au.com.lanvobex.humm.CloseLivenessAction;
import au.com.lanvobex.humm.CloseSessionAction;
import au.com.lanvobex.humm.CropType;
import au.com.lanvobex.humm.CustomerJourney;
import au.com.lanvobex.humm.DialogButtonListener;
import au.com.lanvobex.humm.EnterpriseConfig;
import au.com.lanvobex.humm.HidePopupAction;
import au.com.lanvobex.humm.IdScanView;
import au.com.lanvobex.humm.ImageCaptureListener;
import au.com.lanvobex.humm.ImageLoadCallback;
import au.com.lanvobex.humm.JourneyActionResolver;
import au.com.lanvobex.humm.JourneyConfig;
import au.com.lanvobex.humm.JourneyMessage;
import au.com.lanvobex.humm.LocaleAwareActivity;
import au.com.lanvobex.humm.Logger;
import au.com.lanvobex.humm.ManualExtractionArguments;
import au.com.lanvobex.humm.ManualExtractionFragment;
import au.com.lanvobex.humm.NfcFlowHandler;
import au.com.lanvobex.humm.RemoveCurrentFragment;
import au.com.lanvobex.humm.ScannerConfig;
import au.com.lanvobex.humm.ScannerType;
import au.com.lanvobex.humm.ServiceConnectionFactory;
import au.com.lanvobex.humm.ServiceConnectionImpl;
import au.com.lanvobex.humm.SessionCallback;
import au.com.lanvobex.humm.ShowDialogCoroutine;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.TaggedFragment;
import au.com.lanvobex.humm.UploadResultFragment;
import au.com.lanvobex.humm.HummExtensionsKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.GlobalScope;
import kotlin.Lazy;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;
import com.renvovo.idscan.bento.enterprice.response.ResponseJourney;
import com.wellenix.mjcs.MjcsEventService;
import com.wellenix.mjcs.ui.AlertView;
import com.shophumm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import kotlin.LazyKt;
import kotlin.ResultKt;
import au.com.lanvobex.humm.CoroutineBuilders;

public final class CustomerJourneyActivity extends LocaleAwareActivity implements IdScanView, ImageLoadCallback, ManualExtractionFragment.OnImageEditedListener {
    /**
     * The tag is the simple name of CustomerJourney, not of this activity, and the four extra keys
     * below are built from it with StringBuilders.join.
     */
    public static final String TAG = CustomerJourney.class.getSimpleName();
    public static final String BASE_LINK_KEY = StringBuilders.join(TAG, "baseLink");
    public static final String CREDENTIALS_KEY = StringBuilders.join(TAG, "credentials");
    public static final String CERTIFICATES_KEY = StringBuilders.join(TAG, "certificates");
    public static final String CONFIG_KEY = StringBuilders.join(TAG, "config");
    /**
     * This key is not combined with TAG; onCreate reads a serialized JourneyActionResolver from
     * the extras under it.
     */
    public static String NAVIGATOR_KEY = "navigator";

    /**
     * Set only in onCreate, and only when the extras pass validation and CustomerJourney builds
     * without throwing; frames, bitmaps, manual crops and back presses are forwarded to it.
     */
    public ImageCaptureListener mJourney;
    public CameraPopupFragment mCameraFragment;
    public ActionDialog progressDialog;
    public JourneyActionResolver navigator;
    public UploadResultFragment livenessFragment;
    public NfcFlowHandler nfcScanning;
    public NfcFlowHandler.NfcResultListener nfcScanningListener;
    public MjcsEventService service;
    /**
     * Tag of the fragment last placed in the container; showFragment compares new tags against it
     * and onBackPressed looks the fragment up by it.
     */
    public String currentFragmentTag;
    /**
     * Created lazily by showToken and used only to avoid repeated findViewById calls for the alert
     * view.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Resolved on the first getValue call made through getMLocalBroadcastManager, so getInstance
     * is not called while the activity is being constructed.
     */
    public final Lazy mLocalBroadcastManager;

    public CustomerJourneyActivity() {
        final class BroadcastManagerProvider extends Lambda<LocalBroadcastManager> implements Function0<LocalBroadcastManager> {
            @Override
            public LocalBroadcastManager invoke() {
                return LocalBroadcastManager.getInstance(CustomerJourneyActivity.this);
            }

            public BroadcastManagerProvider() {
                super(0);
            }
        }
        mLocalBroadcastManager = LazyKt.lazy(new BroadcastManagerProvider());
    }

    /**
     * The dialog is created once and reused, so later calls only reapply non-cancelable mode and
     * show it. Non-cancelable means back presses and outside taps cannot dismiss it. Showing is
     * skipped when HummExtensionsKt.isSafeToShow(activity) is false.
     */
    public static void showProgressDialog(CustomerJourneyActivity activity) {
        if (activity.progressDialog == null) {
            activity.progressDialog = new ActionDialog(activity,
                    new DialogButtonListener(0, activity),
                    new DialogButtonListener(1, activity));
        }
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (HummExtensionsKt.isSafeToShow(activity)) {
            Dialog shownDialog = activity.progressDialog;
            if (shownDialog != null) {
                shownDialog.show();
            }
        }
    }

    @Override
    public void showMessage(int code, String message, String retryAt) {
        // Clears the camera fragment's processing flag before reporting, so mCameraFragment must
        // already be built; in onCreate every call comes after it is built.
        hideLoading();

        Intent mIntent = new Intent("com.wellenix.mjcs.requestFinished");

        // A null retryAt is replaced by "none", so receivers always get a non-null third field.
        // For example showMessage(1, "Base URL should not be null", null) sends JourneyMessage(1,
        // that text, "none"), while the onCreate catch blocks pass "" and it is kept as "".
        if (retryAt != null) {
            mIntent.putExtra(BroadcastKeys.MESSAGE_EXTRA, new JourneyMessage(code, message, retryAt));
            MjcsEventService service = this.service;
            JourneyMessage event = new JourneyMessage(code, message, retryAt);
            // Until the bind callback from onStart runs, service is null and the message is only
            // broadcast, not recorded.
            if (service != null && service.isCollecting) {
                service.results.add(event);
            }
        } else {
            mIntent.putExtra(BroadcastKeys.MESSAGE_EXTRA, new JourneyMessage(code, message, "none"));
            MjcsEventService service = this.service;
            JourneyMessage event = new JourneyMessage(code, message, "none");
            if (service != null && service.isCollecting) {
                service.results.add(event);
            }
        }

        getMLocalBroadcastManager().sendBroadcast(mIntent);

        // Every message path ends the activity right after the broadcast.
        finish();
    }

    @Override
    public void showResult(Parcelable result) {
        // Intermediate results go out on the "notify" action and, unlike showMessage and
        // showDocument, do not finish the activity.
        Intent mIntent = new Intent("com.wellenix.mjcs.notify");
        mIntent.putExtra(BroadcastKeys.RESULT_EXTRA, result);
        getMLocalBroadcastManager().sendBroadcast(mIntent);
    }

    @Override
    public void showLoading() {
        livenessFragment.dismissProgress();
    }

    /**
     * Clears the flag that clearScreen sets on the camera fragment.
     */
    @Override
    public void hideLoading() {
        ((CameraFragment) mCameraFragment).isProcessing = false;
    }

    /**
     * The dialog work runs in a coroutine started through CoroutineBuilders.launch instead of inline. It reuses the
     * shared progress dialog and fills it with the resId text, the cancel and retry labels and the
     * offline icon. It tags the dialog "RETRY", where showPrompt uses "DEFAULT".
     */
    @Override
    public void showTitle(int resId) {
        @DebugMetadata(c = "com.wellenix.mjcs.customerJourney.CustomerJourneyActivity$showRetryDialog$1", f = "CustomerJourneyActivity.kt", l = {}, m = "invokeSuspend")
        final class ShowRetryDialogAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                ShowRetryDialogAction action = new ShowRetryDialogAction(completion);
                action.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) action;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // Rethrows if the coroutine was resumed with a failure, before any dialog call is
                // made.
                ResultKt.throwOnFailure(result);
                CustomerJourneyActivity.showProgressDialog(CustomerJourneyActivity.this);
                CustomerJourneyActivity activity = CustomerJourneyActivity.this;
                ActionDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    dialog.setContent(HummExtensionsKt.getStringValue(activity, resId),
                            HummExtensionsKt.getStringValue(CustomerJourneyActivity.this, R.string.MJCS_progress_action_cancel),
                            HummExtensionsKt.getStringValue(CustomerJourneyActivity.this, R.string.MJCS_progress_action_retry),
                            R.drawable.ic_cloud_offline, "RETRY");
                }
                // The dialog is shown a second time after setContent, so the retry text and icon
                // are what appears.
                Dialog shownDialog = CustomerJourneyActivity.this.progressDialog;
                if (shownDialog != null) {
                    shownDialog.show();
                }
                return Unit.INSTANCE;
            }

            public ShowRetryDialogAction(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                // Builds a fresh instance bound to the scope and runs the body at once; the caller
                // always gets Unit back.
                ShowRetryDialogAction action = (ShowRetryDialogAction) (Object) create(value, completion);
                Unit unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
            }
        }
        // Dispatchers.getMain keeps the dialog calls on the UI thread. The job is launched in
        // GlobalScope, so it is not cancelled with this activity.
        CoroutineBuilders.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), null, new ShowRetryDialogAction(null), 2, null);
    }

    @Override
    public void showFragment(Fragment fragment) {
        Logger.debug(TAG, StringBuilders.builder("showInjectedFragment() -> ").append(fragment.getClass().getSimpleName()).toString());
        String fragmentTag;
        // The tag comes from either fragment interface. Any other fragment gets a null tag and is
        // added untagged.
        if (fragment instanceof TaggedFragment) {
            fragmentTag = ((TaggedFragment) fragment).getFragmentTag();
        } else if (fragment instanceof SessionCallback) {
            fragmentTag = ((SessionCallback) fragment).getFragmentTag();
        } else {
            fragmentTag = null;
        }
        showFragment(fragment, fragmentTag);

        // Recorded here as well, because the two-argument overload returns before its own
        // assignment when the transaction is empty.
        currentFragmentTag = fragmentTag;
    }

    /**
     * Replaces the container content with the fragment for the tag. If the tag equals
     * currentFragmentTag, an empty transaction is opened and the isEmpty check returns, so nothing
     * changes. Otherwise the current fragment is removed, a fragment already registered under the
     * tag is reattached, and the given one is added only when none is found. Example: with
     * "camera" current, showing "liveness" for the first time removes camera and adds liveness.
     */
    public final void showFragment(Fragment fragment, String tag) {
        FragmentManager mSupportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        if (Objects.equals(currentFragmentTag, tag)) {
            fragmentTransaction = mSupportFragmentManager.beginTransaction();
        } else {
            RemoveCurrentFragment removeCurrentFragment = new RemoveCurrentFragment(mSupportFragmentManager);
            fragmentTransaction = mSupportFragmentManager.beginTransaction();
            removeCurrentFragment.invoke(fragmentTransaction);
            Fragment alreadyAddedFragment = mSupportFragmentManager.findFragmentByTag(tag);
            // In AndroidX, attach returns the same transaction, so the add only happens when
            // findFragmentByTag finds nothing.
            if (alreadyAddedFragment == null || fragmentTransaction.attach(alreadyAddedFragment) == null) {
                fragmentTransaction.add(R.id.container, fragment, tag);
            }
        }

        // A transaction with no queued operations is not committed, and currentFragmentTag stays
        // as it was.
        if (fragmentTransaction.isEmpty()) return;

        // commitAllowingStateLoss does not throw when called after onSaveInstanceState, but the
        // change can be lost if state was already saved. Callers still catch IllegalStateException
        // and retry once.
        fragmentTransaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                R.anim.activity_close_enter, R.anim.activity_close_exit)
                .commitAllowingStateLoss();

        currentFragmentTag = tag;
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        Logger.debug(TAG, StringBuilders.builder("removeFragment() -> ").append(fragment.getClass().getSimpleName()).toString());
        getSupportFragmentManager().beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Hides the status and navigation bars and lays content out behind them; with the sticky
     * immersive flag, bars swiped into view hide again by themselves.
     */
    public final void hideSystemUi() {
        Window window = getWindow();
        View rootView = window.getDecorView();
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onBitmapLoaded(Bitmap image) {
        // The journey gets a mutable copy with the same pixel config, so the loader's original
        // bitmap is left untouched.
        Bitmap point = image.copy(image.getConfig(), true);
        mJourney.onBitmapCaptured(point);
    }

    @Override
    public void showToken(String token) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // The alert view is looked up once and then served from viewCache; the token is turned
        // into an alert type by toAlertType.
        View view = viewCache.get(R.id.alertView);
        if (view == null) {
            view = findViewById(R.id.alertView);
            viewCache.put(R.id.alertView, view);
        }
        ((AlertView) view).setMessage(HummExtensionsKt.toAlertType(token));
    }

    @Override
    public void uploadDocument(String journeyID, EnterpriseConfig enterpriseService, ResponseUpload responseUpload,
                               NfcFlowHandler.NfcResultListener nfcScanningListener) {
        // A new NFC handler is made for each upload and kept with its listener; onActivityResult
        // routes results to it and onSaveInstanceState saves its client settings.
        NfcFlowHandler nfcScanning = new NfcFlowHandler(this, enterpriseService, journeyID);
        this.nfcScanningListener = nfcScanningListener;
        nfcScanning.startNfc(responseUpload, nfcScanningListener);
        this.nfcScanning = nfcScanning;
    }

    @Override
    public Function0<Unit> getRetryClicks() {
        // The action is built around whatever livenessFragment holds at the time of the call.
        return new CloseSessionAction(livenessFragment);
    }

    @Override
    public void showDocument(Parcelable result, String side) {
        // Final outcome path: the response is broadcast on "requestFinished" under RESULT_EXTRA
        // and recorded while the service is collecting. Then the activity finishes.
        hideLoading();

        Intent mIntent = new Intent("com.wellenix.mjcs.requestFinished");
        mIntent.putExtra(BroadcastKeys.RESULT_EXTRA, result);
        getMLocalBroadcastManager().sendBroadcast(mIntent);
        MjcsEventService service = this.service;
        // Requires result to be a ResponseJourney and service to be bound by this point; the
        // broadcast has already been sent by then.
        ResponseJourney journey = (ResponseJourney) result;
        if (service.isCollecting) {
            service.results.add(journey);
        }

        finish();
    }

    @Override
    public void onFinished() {
        // Passes the logger's current enabled flag to the camera fragment.
        mCameraFragment.setLoggingEnabled(Logger.getConfiguration().enabled);
    }

    @Override
    public void onImageEdited(ManualExtractionFragment fragment, Bitmap bitmap, int quadWidth) {
        // Hands the cropped bitmap back to the journey.
        mJourney.onManualExtractionFinish(bitmap);
    }

    @Override
    public void startUpload(UploadResultFragment.UploadListener listener, ResponseUpload responseUpload,
                            EnterpriseConfig enterpriseService, Credentials credentials, String journeyID) {
        // Each upload gets a new UploadResultFragment, shown under the "liveness" tag.
        livenessFragment = new UploadResultFragment(enterpriseService, credentials, listener, responseUpload, journeyID);
        try {
            // One retry on IllegalStateException. If the retry fails as well, code 8 is reported
            // with the first exception's message, which finishes the activity.
            showFragment(livenessFragment, "liveness");
        } catch (IllegalStateException e) {
            Logger.debug(TAG, getString(R.string.log_customer_journey_trying_to_recover, e.getLocalizedMessage()));
            try {
                showFragment(livenessFragment, "liveness");
            } catch (IllegalStateException exp) {
                showMessage(8, e.getLocalizedMessage(), null);
            }
        }
    }

    @Override
    public Function0<Unit> getCloseClicks() {
        return new CloseLivenessAction(livenessFragment);
    }

    @Override
    public void finishCapture() {
        try {
            // Unlike startUpload and showPreview, there is no retry here; a failure is reported
            // straight away as code 5.
            showFragment(mCameraFragment, "camera");
        } catch (IllegalStateException e) {
            showMessage(5, e.getLocalizedMessage(), null);
        }
    }

    @Override
    public void showDialog(ScannerType scannerType) {
        // The popup is set up from scannerType only when a fragment is registered under "camera"
        // and mCameraFragment is not detached. Otherwise shownDialog stays false and the call is
        // reposted after 500 ms.
        boolean shownDialog = false;
        if (scannerType != null) {
            if (getSupportFragmentManager().findFragmentByTag("camera") != null && !mCameraFragment.isDetached()) {
                int currentFacing = scannerType.cameraFacing;
                ((CameraFragment) mCameraFragment).setCurrentFacing(currentFacing);
                mCameraFragment.showPopup(HummExtensionsKt.getStringValue(this, scannerType.popupMessage), scannerType.popupDuration);
                mCameraFragment.showTemplate(scannerType.template, scannerType.templateDuration);
                mCameraFragment.setInfoButtonVisible(scannerType.isInfoButtonVisible);
                mCameraFragment.setCancelButtonVisible(scannerType.isCancelButtonVisible);

                if (!scannerType.isCaptureButtonVisible) {
                    // When the capture button should stay hidden, HidePopupAction is run on the
                    // camera fragment after captureButtonShowDelay milliseconds.
                    new Handler().postDelayed(new HidePopupAction(mCameraFragment), scannerType.captureButtonShowDelay);
                }

                shownDialog = true;
            }
        }

        // The camera fragment is not attached yet, try again shortly
        if (!shownDialog) {
            new Handler(getMainLooper()).postDelayed(() -> showDialog(scannerType), 500L);
        }
    }

    @Override
    public void showPrompt(int message, int title, int positiveLabel, boolean cancelable) {
        // Same pattern as showTitle, but the dialog is built by ShowDialogCoroutine and tagged
        // "DEFAULT".
        CoroutineBuilders.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), null, new ShowDialogCoroutine(this, message, title, positiveLabel, cancelable, "DEFAULT", null), 2, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed only when an NFC handler exists, either made by uploadDocument or
        // rebuilt in onCreate from saved state.
        if (nfcScanning != null) {
            nfcScanning.handleNfcResult(requestCode, resultCode, data, nfcScanningListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while a SessionCallback fragment is current. Otherwise the
        // journey's onExit decides what happens, and super.onBackPressed is never called.
        if (getSupportFragmentManager().findFragmentByTag(currentFragmentTag) instanceof SessionCallback) return;

        mJourney.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Used as the certificate list when the extras carry none.
        EmptyList noCertificates = EmptyList.INSTANCE;
        super.onCreate(savedInstanceState);
        // Rebuilds the NFC handler from the five keys written by onSaveInstanceState. Missing
        // values fall back to "", default Credentials, an empty list, and a timeout of 0 from
        // getInt.
        if (savedInstanceState != null) {
            String baseUrl = savedInstanceState.getString("key_base_url");
            if (baseUrl == null) {
                baseUrl = "";
            }
            Credentials savedCredentials = savedInstanceState.getParcelable("key_credentials");
            Credentials credentials = savedCredentials == null ? new Credentials(null, null, null, null, null, 31, null)
                    : savedCredentials;
            int timeOut = savedInstanceState.getInt("key_time_out");
            ArrayList savedCertificates = savedInstanceState.getParcelableArrayList("key_certificates");
            ArrayList certificatesList = savedCertificates == null ? new ArrayList<>() : savedCertificates;
            String journeyId = savedInstanceState.getString("key_journey_id");
            if (journeyId == null) {
                journeyId = "";
            }
            EnterpriseConfig config = new EnterpriseConfig(this, baseUrl, credentials, timeOut, false, certificatesList, null);
            nfcScanning = new NfcFlowHandler(this, config, journeyId);
        }
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();

        setContentView(R.layout.customer_journey_fragment);
        // The camera starts with tap-to-focus and all three buttons hidden; showDialog later sets
        // facing and button visibility for each scanner type.
        CameraPopupFragment.Builder builder = new CameraPopupFragment.Builder();
        builder.setTapToFocus(true);
        builder.setImageSize(0);
        builder.arguments.putBoolean("cancel_button_visibility", false);
        builder.arguments.putBoolean("capture_button_visibility", false);
        builder.arguments.putBoolean("info_button_visibility", false);
        builder.setTemplateKeys("id_template", "face_template", "a4_template");
        builder.setDefaultCameraFacing(0);
        (mCameraFragment = builder.build()).cancelListener = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String baseUrl = bundle.getString(BASE_LINK_KEY);
            Credentials credentials = bundle.getParcelable(CREDENTIALS_KEY);
            ArrayList certificatesList = bundle.getParcelableArrayList(CERTIFICATES_KEY);
            // A missing certificates extra becomes the empty list.
            List certificates = certificatesList != null ? certificatesList : noCertificates;

            // A full JourneyConfig extra wins, and the separate base link, credentials and
            // certificates extras are then ignored. Without it, a config is built from them with
            // an empty string, no crop and an all-false ScannerConfig.
            JourneyConfig config = bundle.getParcelable(CONFIG_KEY);
            if (config == null) {
                config = new JourneyConfig(baseUrl != null ? baseUrl : "",
                        credentials == null ? new Credentials(null, null, null, null, null, 31, null) : credentials,
                        certificates, "", CropType.CROP_TYPE_NONE, new ScannerConfig(false, false, false, false, false, 31));
            }
            navigator = (JourneyActionResolver) bundle.getSerializable(NAVIGATOR_KEY);

            // Checks run in order: a blank base URL first, then credentials, and each failure
            // reports code 1. Example: a blank username with a null token counts as missing and
            // yields code 1.
            if (StringsKt.isBlank(config.baseUrl)) {
                showMessage(1, "Base URL should not be null", null);
            } else {
                // A username alone passes. The token is checked only when the username is
                // blank, and a null token counts as missing.
                boolean missingCredentials = false;
                if (StringsKt.isBlank(config.credentials.getUsername())) {
                    String token = config.credentials.getToken();
                    missingCredentials = token == null || StringsKt.isBlank(token);
                }
                if (missingCredentials) {
                    showMessage(1, "Credentials should not be null", null);
                } else {
                    try {
                        // The timeout is fixed at 60 here, while the saved-state path uses the
                        // stored value.
                        EnterpriseConfig enterpriseConfig = new EnterpriseConfig(this, config.baseUrl, config.credentials, 60,
                                false, config.certificates, null);
                        SharedPreferences sharedPreferences = getSharedPreferences("mjcs_preferences", Context.MODE_PRIVATE);
                        mJourney = new CustomerJourney(this, enterpriseConfig, sharedPreferences, config, navigator);
                    } catch (IllegalArgumentException e) {
                        showMessage(7, e.getLocalizedMessage(), "");
                    } catch (Exception e) {
                        showMessage(6, e.getLocalizedMessage(), "");
                    }
                }
            }
        } else {
            showMessage(1, "Extra data was not provided for Customer journey to work", null);
        }

        // On a fresh launch service is still null here, because it is set only in the onStart bind
        // callback, so the journey is started there instead.
        if (service != null) {
            mJourney.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without an NFC handler nothing extra is saved, and onCreate then skips the rebuild.
        if (nfcScanning != null) {
            outState.putString("key_base_url", nfcScanning.client.baseUrl);
            outState.putParcelable("key_credentials", nfcScanning.client.credentials);
            outState.putInt("key_time_out", nfcScanning.client.timeOut);
            outState.putParcelableArrayList("key_certificates", new ArrayList<>(nfcScanning.client.certificates));
            outState.putString("key_journey_id", nfcScanning.journeyId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receives the bound service, stores it and starts the journey unless it is already
        // running, so a later onStart does not start it twice.
        final class ServiceBoundCallback extends Lambda<Unit> implements Function1<MjcsEventService, Unit> {
            @Override
            public Unit invoke(MjcsEventService mjcsEventService) {
                CustomerJourneyActivity activity = CustomerJourneyActivity.this;
                activity.service = mjcsEventService;
                if (!activity.mJourney.isRunning()) {
                    activity.mJourney.start();
                }
                return Unit.INSTANCE;
            }

            public ServiceBoundCallback() {
                super(1);
            }
        }
        MjcsEventService.Companion.bind(this, new ServiceBoundCallback());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding is tried only after a service has been delivered. The service field is not
        // cleared, so later messages can still be recorded to it.
        if (service != null) {
            try {
                unbindService(new ServiceConnectionImpl(ServiceConnectionFactory.INSTANCE));
            } catch (IllegalArgumentException e) {
                // The service was not bound
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }

    @Override
    public void onChunkReceived(byte[] frame, Integer width, Integer height) {
        // Frames missing either dimension are dropped.
        if (width != null && height != null) {
            mJourney.onFrame(frame, width, height);
        }
    }

    @Override
    public void onError(Exception exception) {
        // Prints the stack trace and ends the journey with code 5, the same code a failed
        // finishCapture uses.
        exception.printStackTrace();
        String message = exception.getMessage();
        // An exception without a message is reported under its name.
        if (message == null) {
            message = exception.toString();
        }
        showMessage(5, message, null);
    }

    /**
     * Marks the camera fragment as processing until hideLoading clears the flag.
     */
    @Override
    public void clearScreen() {
        ((CameraFragment) mCameraFragment).isProcessing = true;
    }

    @Override
    public void showPreview(Bitmap documentImage, int maxWidth, int rotation) {
        // Rotation, maximum width and the extra-crop flag go in the arguments bundle, while the
        // bitmap goes through the static sharedBitmap field. That field is set before the fragment
        // is shown.
        Bundle arguments = new Bundle();
        arguments.putInt(ManualExtractionArguments.defaultRotation, rotation);
        arguments.putInt(ManualExtractionArguments.maxWidth, maxWidth);
        arguments.putBoolean(ManualExtractionArguments.extraCrop, true);
        ManualExtractionFragment manualFragment = ManualExtractionFragment.getInstance(arguments);
        ManualExtractionFragment.sharedBitmap = documentImage;
        manualFragment.listener = this;
        try {
            // Shown under the "manual" tag, with the same single retry and code 8 fallback as
            // startUpload.
            showFragment(manualFragment, "manual");
        } catch (IllegalStateException e) {
            Logger.debug(TAG, getString(R.string.log_customer_journey_trying_to_recover, e.getLocalizedMessage()));
            try {
                showFragment(manualFragment, "manual");
            } catch (IllegalStateException exp) {
                showMessage(8, e.getLocalizedMessage(), null);
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Dismissal runs in DismissDialogAction, started through CoroutineBuilders.launch like the other dialog
        // coroutines.
        CoroutineBuilders.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), null, new DismissDialogAction(this, null), 2, null);
    }

    @Override
    public void onStarted() {
        ActivityHelper.defaultNotify(this);
    }

    /**
     * The first call creates the manager for this activity, and later calls return the same
     * instance.
     */
    public final LocalBroadcastManager getMLocalBroadcastManager() {
        return (LocalBroadcastManager) mLocalBroadcastManager.getValue();
    }

    @Override
    public void onCancel() {
    }
}
