/*
 * Shows the instructions page before an identity document scan and starts the scanner once the
 * camera may be used. onActivityCreated attaches the shared entry model, mirrors the loading state
 * onto the scan button and picks a help image from the launch's identity type. A tap on the button
 * checks the camera permission; if it is missing, it records whether a rationale was due and then
 * requests it. onRequestPermissionsResult either launches the scanner or, after a denial with no
 * rationale before or after, offers the app's settings page. Back sets the
 * REGISTER_IDSCAN_FROM_HELP step unless a load is in progress.
 */
package au.com.lanvobex.humm.screens.landing.fragments.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.CaptureDocumentHelpViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import au.com.lanvobex.humm.HummExtensionsKt;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.LiveDataObserver2;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.ScannerConfig;
import au.com.lanvobex.humm.ScannerType;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.StringBuilders;
import kotlin.Unit;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.services.models.Capture;

import com.wellenix.mjcs.scanner.DocumentScannerActivity;

import java.util.HashMap;

public final class CaptureDocumentHelpFragment extends FlexiFragmentBase.WithViewModel<CaptureDocumentHelpViewModel> {
    /**
     * Request code passed when opening the system settings page.
     */
    public static final int defaultRequestCode;
    /**
     * Whether the system wanted a rationale just before the permission request. It is kept so that
     * a denial right after a rationale does not open the settings dialog.
     */
    public boolean cameraRationaleShown;
    public HashMap viewCache;

    static {
        defaultRequestCode = 0;
    }

    public CaptureDocumentHelpFragment() {
        super(R.layout.landing_capture_document_help_fragment, CaptureDocumentHelpViewModel.class);
    }

    @Override
    public boolean handleBack() {
        // No state yet counts as not loading: with null or isLoading false, back moves to the ID
        // scan step from help, and while loading it is ignored. Back is consumed either way.
        LoadingState value = getViewModel().messageData.getValue();
        if (value != null) {
            if (!value.isLoading) {
                getViewModel().getSessionViewModel().setStep(NavigationEvent.REGISTER_IDSCAN_FROM_HELP);
            }
        } else {
            getViewModel().getSessionViewModel().setStep(NavigationEvent.REGISTER_IDSCAN_FROM_HELP);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity shares this EntryViewModel with any fragment of the same
        // activity; handleBack needs it set.
        getViewModel().sessionViewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        final class SyncStatusAction extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object loadingState) {
                return invoke((LoadingState) loadingState);
            }

            /**
             * Keeps the scan button's progress indicator in step with the loading flag.
             */
            public Unit invoke(LoadingState loadingState) {
                ((ProgressButton) ((CaptureDocumentHelpFragment) receiver).findCachedView(R.id.scanHelpPrimary))
                        .setInProgress(loadingState.isLoading);
                return Unit.INSTANCE;
            }

            public SyncStatusAction(CaptureDocumentHelpFragment fragment) {
                super(1, fragment);
            }

            /**
             * Name, owner and signature are metadata for Kotlin reflection; invoke does not use
             * them.
             */
            @Override
            public final String getName() {
                return "syncAction";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(CaptureDocumentHelpFragment.class);
            }

            @Override
            public final String getSignature() {
                return "syncAction(Lau/com/lanvobex/humm/screens/core/ActionStatus;)V";
            }
        }
        LiveDataObserver2.observe(this, getViewModel().messageData, new SyncStatusAction(this));
        // Pick the help image for the document type being scanned.
        AppCompatImageView imageView = (AppCompatImageView) findCachedView(R.id.scanHelpImage);
        Capture.IdentityType identityType = getViewModel().getLaunchArgs();
        int imageRes;
        if (identityType != null) {
            // Ordinal 0 shows the licence help image, 1 the passport and 2 the Medicare card. Any
            // other ordinal, or a null type, falls back to ic_bpay_error.
            int ordinal = identityType.ordinal();
            if (ordinal == 0) {
                imageRes = R.drawable.scan_help_license;
            } else if (ordinal == 1) {
                imageRes = R.drawable.scan_help_passport;
            } else if (ordinal == 2) {
                imageRes = R.drawable.scan_help_medicare;
            } else {
                imageRes = R.drawable.ic_bpay_error;
            }
        } else {
            imageRes = R.drawable.ic_bpay_error;
        }
        imageView.setImageResource(imageRes);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked: any result reads the permission again, and a grant
        // launches the scanner straight away.
        if (!isCameraPermissionMissing()) {
            launchScanner();
        } else if (!this.cameraRationaleShown && !shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            createDialogBuilder().setTitle(R.string.label_denied_permission).setMessage(R.string.label_you_rejected_request_proceed_to_settings).setNegativeButton(R.string.label_cancel, (DialogInterface.OnClickListener) null).setPositiveButton(R.string.label_go_to_settings, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Builds a "package:" URI with this app's package name so the settings intent
                    // opens this app's details page.
                    CaptureDocumentHelpFragment.this.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse(StringBuilders.newBuilder("package:").append(CaptureDocumentHelpFragment.this.getFlexiActivity().getPackageName()).toString())), CaptureDocumentHelpFragment.defaultRequestCode);
                }
            }).show();
        }
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_ID_SCAN_INSTRUCTIONS.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupToolbar(view);
        ProgressButton progressButton = (ProgressButton) findCachedView(R.id.scanHelpPrimary);
        final class CaptureAction extends FunctionReference implements Function0 {
            @Override
            public Unit invoke() {
                // Bound to the scan button through setOnClick; the receiver is the fragment given
                // to the constructor.
                CaptureDocumentHelpFragment fragment = (CaptureDocumentHelpFragment) receiver;
                // Ask for the camera first; the scan starts once permission is granted.
                if (fragment.isCameraPermissionMissing()) {
                    // Recorded before requesting, because the rationale answer can change once the
                    // user responds and the result handler compares both values.
                    fragment.cameraRationaleShown = fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA");
                    // The result arrives in onRequestPermissionsResult.
                    fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
                } else {
                    fragment.launchScanner();
                }
                return Unit.INSTANCE;
            }

            public CaptureAction(CaptureDocumentHelpFragment fragment) {
                super(0, fragment);
            }

            @Override
            public final String getName() {
                return "capture";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(CaptureDocumentHelpFragment.class);
            }

            @Override
            public final String getSignature() {
                return "capture()V";
            }
        }
        HummExtensionsKt.setOnClick(progressButton, new CaptureAction(this));
    }

    @Override
    public void cleanup() {
        HashMap hashMap = this.viewCache;
        // Only empties the cache, so views of a destroyed layout are not reused.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Caches view lookups by id until cleanup() clears them.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null hit, including an id that was not found, triggers a fresh lookup.
        if (view == null) {
            View view2 = getView();
            // Without a view, nothing is cached and null is returned.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanup();
    }

    /**
     * Both the button action and the permission result go through this check, so a check that
     * throws leads to a new request rather than a scan.
     */
    public final boolean isCameraPermissionMissing() {
        boolean missing;
        try {
            // Denied counts as missing. A failed check, including one that throws,
            // also counts as missing.
            if (ContextCompat.checkSelfPermission(getFlexiActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_DENIED) {
                missing = false;
            } else {
                missing = true;
            }
            return missing;
        } catch (Throwable unused) {
            return true;
        }
    }

    public final void launchScanner() {
        // Starts the document scanner with fixed settings. It uses startActivity, so no result
        // comes back to this fragment.
        Intent intent = new Intent(getFlexiActivity(), DocumentScannerActivity.class);
        intent.putExtra(DocumentScannerActivity.EXTRA_SCANNER_TYPE, 7);
        intent.putExtra(DocumentScannerActivity.EXTRA_CAMERA_HELP_VISIBILITY, false);
        intent.putExtra(DocumentScannerActivity.EXTRA_CAMERA_TRIGGER_VISIBILITY, 15000);
        ScannerType scannerType = new ScannerType();
        scannerType.popupMessage = R.string.MJCS_scanning_message;
        scannerType.template = "id_template";
        scannerType.isCaptureButtonVisible = false;
        scannerType.isCancelButtonVisible = false;
        scannerType.isInfoButtonVisible = false;
        scannerType.cameraFacing = 0;
        scannerType.popupDuration = -1L;
        scannerType.templateDuration = -1L;
        scannerType.rotation = 0;
        scannerType.isFrameProcessing = true;
        scannerType.maxEdgeLength = 2000;
        scannerType.photoSize = 1;
        scannerType.isIdesCroppingRequired = true;
        // type is assigned twice; FRONT is set last and is the value sent.
        scannerType.type = ScannerType.CaptureType.DEFAULT;
        scannerType.captureButtonShowDelay = 5000L;
        scannerType.type = ScannerType.CaptureType.FRONT;
        scannerType.setConfig(new ScannerConfig(false, false, false, false, false, 30));
        // The configured ScannerType reaches the scanner under the "scannerCustom" key.
        intent.putExtra("scannerCustom", scannerType);
        intent.putExtra(DocumentScannerActivity.EXTRA_CAMERA_SWITCH_VISIBILITY, false);
        startActivity(intent);
    }
}
