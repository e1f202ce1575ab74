package com.wellenix.mjcs.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.CameraFragmentImpl;
import au.com.lanvobex.humm.FlexiApp;
import au.com.lanvobex.humm.IdScanController;
import au.com.lanvobex.humm.IdScanListener;
import au.com.lanvobex.humm.RegisterScannerCoroutine;
import au.com.lanvobex.humm.ScanError;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.screens.landing.EntryActivity;
import au.com.lanvobex.humm.screens.landing.StartFlowTest;
import au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentHelpFragment;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.backend.BackendServer;
import com.shophumm.R;
import com.wellenix.ides.Document;
import com.wellenix.mjcs.MjcsEventService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * F1: the document scanner, started as the ID-scan help screen starts it, recognises the frame its
 * camera sees and returns the Document by local broadcast (camera and native engine are the
 * stand-ins under stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentScannerTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void scannerStartedFromTheHelpScreenBroadcastsTheScannedDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MjcsEventService service = Robolectric.buildService(MjcsEventService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MjcsEventService.class), service.onBind(null));

        // The help screen, as the sign-up by ID scan reaches it; its primary button starts the scanner.
        Activity entry = StartFlowTest.launch(new Intent(app, EntryActivity.class));
        new ViewModelProvider((EntryActivity) entry).get(EntryViewModel.class).setStep(NavigationEvent.REGISTER_IDSCAN_HELP);
        shadowOf(Looper.getMainLooper()).idle();
        CaptureDocumentHelpFragment help = (CaptureDocumentHelpFragment)
                ((EntryActivity) entry).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ((ProgressButton) help.requireView().findViewById(R.id.scanHelpPrimary)).button.performClick();
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(DocumentScannerActivity.class.getName(), started.getComponent().getClassName());

        // The scanner's one-time setup, which also registers the controller's receiver of the result.
        List<Document> results = new ArrayList<>();
        IdScanController controller = new IdScanController((FlexiApp) app);
        RegisterScannerCoroutine setup = new RegisterScannerCoroutine(controller, new IdScanListener() {
            @Override
            public void onDocumentScanned(Context context, Document document) {
                results.add(document);
            }

            @Override
            public void onScanCancelled(Context context, ScanError error) {
                throw new AssertionError("cancelled: " + error.message);
            }

            @Override
            public void onScanError(Context context, ScanError error) {
                throw new AssertionError("error " + error.code + ": " + error.message);
            }
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> setup.registerScanner(continuation));

        // What the camera sees: a card-sized picture.
        BufferedImage card = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(card, "jpg", jpeg);
        CameraFragmentImpl.show(jpeg.toByteArray(), 640, 400);

        DocumentScannerActivity scanner = Robolectric.buildActivity(DocumentScannerActivity.class, started)
                .create().start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        Document document = results.get(0);
        assertTrue(document.isRecognised());
        assertEquals(640, document.getDocumentImage().getWidth());
        assertTrue(service.results.contains(document));
        assertTrue(scanner.isFinishing());
    }
}
