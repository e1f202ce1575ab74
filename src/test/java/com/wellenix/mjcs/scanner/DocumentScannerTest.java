package com.wellenix.mjcs.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.CameraStandIn;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * F1: the document scanner, started as the ID-scan help screen starts it, recognises the frame its
 * camera sees and returns the Document by local broadcast to the receiver the help screen set up
 * (camera and native engine are the stand-ins under stubs/).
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

        // The help screen, as the sign-up by ID scan reaches it; it sets the scanner up, and its
        // primary button starts the scanner.
        EntryActivity entry = (EntryActivity) StartFlowTest.launch(new Intent(app, EntryActivity.class));
        EntryViewModel session = new ViewModelProvider(entry).get(EntryViewModel.class);
        session.setStep(NavigationEvent.REGISTER_IDSCAN_HELP);
        shadowOf(Looper.getMainLooper()).idle();
        CaptureDocumentHelpFragment help = (CaptureDocumentHelpFragment)
                entry.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (int i = 0; i < 50 && !help.viewModel.idScanController.scanCompleted; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((ProgressButton) help.requireView().findViewById(R.id.scanHelpPrimary)).button.performClick();
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(DocumentScannerActivity.class.getName(), started.getComponent().getClassName());

        // What the camera sees: a card-sized picture.
        BufferedImage card = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(card, "jpg", jpeg);
        CameraStandIn.show(jpeg.toByteArray());

        DocumentScannerActivity scanner = Robolectric.buildActivity(DocumentScannerActivity.class, started)
                .create().start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        Document document = session.registration.idscanDocument;
        assertNotNull(document);
        assertTrue(document.isRecognised());
        assertEquals(640, document.getDocumentImage().getWidth());
        assertTrue(service.results.contains(document));
        assertTrue(scanner.isFinishing());
    }
}
