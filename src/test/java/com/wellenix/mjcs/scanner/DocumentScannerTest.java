package com.wellenix.mjcs.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.lanvobex.humm.ActionResult2;
import au.com.lanvobex.humm.CameraStandIn;
import au.com.lanvobex.humm.DocumentScannerConstants;
import au.com.lanvobex.humm.Flash;
import au.com.lanvobex.humm.FocusMode;
import au.com.lanvobex.humm.LensPosition;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.screens.landing.EntryActivity;
import au.com.lanvobex.humm.screens.landing.EntrySteps;
import au.com.lanvobex.humm.screens.landing.SignUpJobTest;
import au.com.lanvobex.humm.screens.landing.StartFlowTest;
import au.com.lanvobex.humm.screens.landing.fragments.consent.CaptureConsentAfterScanFragment;
import au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentHelpFragment;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.backend.BackendServer;
import au.com.lanvobex.humm.services.models.Capture;
import com.shophumm.R;
import com.wellenix.ides.Document;
import com.wellenix.mjcs.MjcsEventService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The document scanner, started as the ID-scan help screen starts it, recognises the frame its
 * camera sees and returns the Document by local broadcast to the receiver the help screen set up
 * (camera and native engine are the stand-ins under stubs/). In the sign-up by ID scan, from the
 * launcher, the upload then leads to the review of what the capture holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentScannerTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void scannerStartedFromTheHelpScreenBroadcastsTheScannedDocument() throws Exception {
        MjcsEventService service = grantCameraAndBindService();
        EntryActivity entry = (EntryActivity) SignUpJobTest.toLicenceScan();
        helpScreenStartsTheScanner(entry);
        EntryViewModel session = new ViewModelProvider(entry).get(EntryViewModel.class);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(DocumentScannerActivity.class.getName(), started.getComponent().getClassName());
        // The upload wait may already have moved on when the test looks: the steps shown are kept.
        List<NavigationEvent> steps = new java.util.ArrayList<>();
        session.step.observeForever(steps::add);

        // What the camera sees: a card-sized picture.
        CameraStandIn.show(jpeg(640, 400));

        ActivityController<DocumentScannerActivity> scanner = startScanner(started);
        waitFor(() -> session.registration.idscanDocument != null);

        Document document = session.registration.idscanDocument;
        assertTrue(document.isRecognised());
        assertEquals(640, document.getDocumentImage().getWidth());
        assertTrue(service.results.contains(document));
        assertTrue(scanner.get().isFinishing());
        assertTrue(steps.toString(), steps.contains(NavigationEvent.REGISTER_IDSCAN_LOADING));
        close(scanner);

        // The review shows the capture's names and the scanned licence's number; the state of
        // issue, not scanned, is asked for, and its mark goes once a state is picked.
        waitFor(() -> EntrySteps.INSTANCE.step(entry) instanceof CaptureConsentAfterScanFragment && EntrySteps.INSTANCE.step(entry).isResumed());
        View rows = EntrySteps.INSTANCE.step(entry).requireView().findViewById(R.id.document);
        assertEquals("Alex", row(rows, Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME).getText().toString());
        assertEquals("Jones", row(rows, Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME).getText().toString());
        assertEquals(session.registration.capture.getData().get(Capture.DataKey.IDENTITY_NUMBER),
                row(rows, Capture.DataKey.IDENTITY_NUMBER).getText().toString());
        EditText state = row(rows, Capture.DataKey.IDENTITY_STATE);
        assertEquals(entry.getString(R.string.label_empty_state), String.valueOf(state.getError()));
        state.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QLD", state.getText().toString());
        assertNull(state.getError());
    }

    /** The entry of the review's row for a field (a row is its label above its entry). */
    private static EditText row(View rows, Capture.DataKey key) {
        return (EditText) ((ViewGroup) rows.findViewWithTag(key)).getChildAt(1);
    }

    /**
     * The capture button takes the photo of what the camera sees through the capture and resize
     * tasks; CaptureResultHandler hands it to the scanner (the help screen's, started for a selfie,
     * which returns the photo) and lets the button be pressed again.
     */
    @Test
    public void captureButtonTakesThePhotoTheScannerReturns() throws Exception {
        grantCameraAndBindService();
        Intent[] result = requestFinished();
        CameraStandIn.show(jpeg(480, 640));

        ActivityController<DocumentScannerActivity> scanner = startScanner(shadowOf(helpScreenStartsTheScanner())
                .getNextStartedActivity().putExtra(DocumentScannerActivity.EXTRA_SCANNER_TYPE, 5));
        waitFor(() -> configured(openCamera()));
        assertEquals(LensPosition.Front.INSTANCE, openCamera().getLens().getLensPosition());
        View camera = scanner.get().scannerFragment.requireView();
        ImageView capture = camera.findViewById(R.id.captureButton);
        capture.performClick();
        assertFalse(capture.isEnabled());

        waitFor(() -> result[0] != null);
        Bitmap selfie = result[0].getParcelableExtra(DocumentScannerConstants.SELFIE_KEY);
        assertEquals(480, selfie.getWidth());
        assertEquals(640, selfie.getHeight());
        assertTrue(capture.isEnabled());
        assertTrue(scanner.get().isFinishing());
        close(scanner);
    }

    /**
     * The flash button turns the back camera's torch on and off, with its icon; the facing button
     * moves to the front camera, with the flash off and its button hidden, and can be pressed again
     * after 750 ms (the help screen's scanner, started for a proof of address).
     */
    @Test
    public void flashAndFacingButtonsChangeTheCamerasConfiguration() throws Exception {
        grantCameraAndBindService();
        ActivityController<DocumentScannerActivity> scanner = startScanner(shadowOf(helpScreenStartsTheScanner())
                .getNextStartedActivity().putExtra(DocumentScannerActivity.EXTRA_SCANNER_TYPE, 4)
                .putExtra(DocumentScannerActivity.EXTRA_CAMERA_SWITCH_VISIBILITY, true));
        waitFor(() -> configured(openCamera()));
        CameraStandIn.Camera back = openCamera();
        assertEquals(LensPosition.Back.INSTANCE, back.getLens().getLensPosition());
        assertEquals(Flash.Off.INSTANCE, back.getAppliedParameters().getFlashMode());
        View camera = scanner.get().scannerFragment.requireView();
        // no alert message extra: the popup shows the scanner type's message
        assertEquals(scanner.get().getString(R.string.MJCS_journey_action_poa),
                ((TextView) camera.findViewById(R.id.popupText)).getText().toString());
        ImageView flash = camera.findViewById(R.id.flashButton);
        ImageView facing = camera.findViewById(R.id.facingButton);

        flash.performClick();
        waitFor(() -> back.getAppliedParameters().getFlashMode() == Flash.Torch.INSTANCE);
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        waitFor(() -> back.getAppliedParameters().getFlashMode() == Flash.Off.INSTANCE);
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        flash.performClick();
        facing.performClick();
        assertFalse(facing.isEnabled());
        waitFor(() -> {
            CameraStandIn.Camera open = openCamera();
            return open != back && configured(open);
        });
        CameraStandIn.Camera front = openCamera();
        assertEquals(LensPosition.Front.INSTANCE, front.getLens().getLensPosition());
        assertEquals(Flash.Off.INSTANCE, front.getAppliedParameters().getFlashMode());
        assertEquals(FocusMode.Fixed.INSTANCE, front.getAppliedParameters().getFocusMode());
        assertEquals(1, CameraStandIn.openCameras().size());
        assertEquals(View.GONE, flash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertTrue(facing.isEnabled());
        close(scanner);
    }

    /** The camera permission withdrawn: the scanner reports error 21 and closes (its event service not bound yet). */
    @Test
    public void scannerWithoutCameraPermissionReportsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent started = shadowOf(helpScreenStartsTheScanner()).getNextStartedActivity();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Intent[] result = requestFinished();
        ActivityController<DocumentScannerActivity> scanner = startScanner(started);

        assertEquals(21, ((ActionResult2) result[0].getParcelableExtra(DocumentScannerConstants.ERROR_KEY)).code);
        assertTrue(scanner.get().isFinishing());
        close(scanner);
    }

    /**
     * A proof of address taken with the capture button opens the cropping screen; the scanner left
     * and come back to, its submit still returns the cropped picture.
     */
    @Test
    public void croppingSubmitsAfterTheScannerWasLeftAndCameBack() throws Exception {
        grantCameraAndBindService();
        Intent[] result = requestFinished();
        CameraStandIn.show(jpeg(400, 300));
        ActivityController<DocumentScannerActivity> scanner = startScanner(shadowOf(helpScreenStartsTheScanner())
                .getNextStartedActivity().putExtra(DocumentScannerActivity.EXTRA_SCANNER_TYPE, 4));
        waitFor(() -> configured(openCamera()));
        scanner.get().scannerFragment.requireView().findViewById(R.id.captureButton).performClick();
        waitFor(() -> scanner.get().croppingFragment.isResumed());
        scanner.pause().stop().restart().start().resume();

        scanner.get().croppingFragment.requireView().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> result[0] != null);
        // turned a quarter, as proofs of address are
        assertEquals(300, ((Document) result[0].getParcelableExtra(DocumentScannerConstants.RESULT_KEY)).getDocumentImage().getWidth());
        close(scanner);
    }

    /** The camera failing with an exception that has no message: the scanner reports error 5 and closes. */
    @Test
    public void cameraErrorWithoutAMessageIsReported() throws Exception {
        grantCameraAndBindService();
        Intent[] result = requestFinished();
        CameraStandIn.show(null);
        ActivityController<DocumentScannerActivity> scanner = startScanner(shadowOf(helpScreenStartsTheScanner()).getNextStartedActivity());
        scanner.get().scannerFragment.cancelListener.onError3(new RuntimeException());
        waitFor(() -> result[0] != null);
        assertEquals(5, ((ActionResult2) result[0].getParcelableExtra(DocumentScannerConstants.ERROR_KEY)).code);
        assertTrue(scanner.get().isFinishing());
        close(scanner);
    }

    /** The camera permission granted and the identity SDK's event service bound, as on a device (also the journey's). */
    public static MjcsEventService grantCameraAndBindService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MjcsEventService service = Robolectric.buildService(MjcsEventService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MjcsEventService.class), service.onBind(null));
        return service;
    }

    /**
     * The help screen, as the sign-up by ID scan reaches it: it sets the scanner up, and its primary
     * button starts the scanner.
     */
    private static EntryActivity helpScreenStartsTheScanner() throws InterruptedException {
        EntryActivity entry = (EntryActivity) StartFlowTest.launch(new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
        new ViewModelProvider(entry).get(EntryViewModel.class).setStep(NavigationEvent.REGISTER_IDSCAN_HELP);
        return helpScreenStartsTheScanner(entry);
    }

    private static EntryActivity helpScreenStartsTheScanner(EntryActivity entry) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CaptureDocumentHelpFragment help = (CaptureDocumentHelpFragment)
                entry.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        waitFor(() -> help.viewModel.idScanController.scanCompleted);
        ((ProgressButton) help.requireView().findViewById(R.id.scanHelpPrimary)).button.performClick();
        return entry;
    }

    /** Holds, once it comes, the broadcast the scanner sends when it finishes (its result or error). */
    private static Intent[] requestFinished() {
        Intent[] result = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter("com.idscanbiometrics.idsmart.DocumentRecognitionService.requestFinished"));
        return result;
    }

    private static ActivityController<DocumentScannerActivity> startScanner(Intent intent) {
        return Robolectric.buildActivity(DocumentScannerActivity.class, intent)
                .create().start().postCreate(null).resume().visible();
    }

    /** Closes the scanner; its camera is released. */
    private static void close(ActivityController<DocumentScannerActivity> scanner) throws InterruptedException {
        scanner.pause().stop().destroy();
        waitFor(() -> CameraStandIn.openCameras().isEmpty());
    }

    /** The camera the scanner has open (the last one opened). */
    private static CameraStandIn.Camera openCamera() {
        List<CameraStandIn.Camera> open = CameraStandIn.openCameras();
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    /** Whether a camera is open and has been given its parameters. */
    private static boolean configured(CameraStandIn.Camera camera) {
        return camera != null && camera.getAppliedParameters().getPreviewResolution() != null;
    }

    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** Lets the main thread and the camera's threads run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) {
        EntrySteps.INSTANCE.waitFor("the scanner", 10_000, condition::getAsBoolean);
    }
}
