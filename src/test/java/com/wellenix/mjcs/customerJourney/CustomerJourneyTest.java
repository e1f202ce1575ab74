package com.wellenix.mjcs.customerJourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.lanvobex.humm.BroadcastKeys;
import au.com.lanvobex.humm.CameraStandIn;
import au.com.lanvobex.humm.CropType;
import au.com.lanvobex.humm.FlexiApp;
import au.com.lanvobex.humm.IdScanController;
import au.com.lanvobex.humm.IdScanListener;
import au.com.lanvobex.humm.JourneyMessage;
import au.com.lanvobex.humm.RegisterScannerCoroutine;
import au.com.lanvobex.humm.ScannerType;
import au.com.lanvobex.humm.ScanError;
import au.com.lanvobex.humm.JourneyConfig;
import au.com.lanvobex.humm.backend.BackendServer;
import au.com.lanvobex.humm.screens.landing.EntrySteps;
import com.wellenix.mjcs.scanner.DocumentScannerTest;
import com.google.gson.JsonObject;
import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.response.ResponseJourney;
import com.readid.nfc.activities.NFCActivity;
import com.shophumm.R;
import com.wellenix.ides.Document;
import com.wellenix.ides.service.AggregatorProcessingService;
import com.wellenix.ides.service.DocumentProcessingService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import javax.imageio.ImageIO;

/**
 * The customer journey, started as a host app starts it (the README's example), against the
 * ID-scan server stand-in over https; the camera, the NFC reader and the native engines are the
 * stand-ins under stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerJourneyTest {
    /**
     * Seeded into the server in startServer and put into every journey's Credentials by journey();
     * errorPaths builds its own Credentials with empty strings instead.
     */
    static final String USER = "host-app";
    static final String PASSWORD = "host-secret";

    /**
     * Filled by receiver; tests wait until it is non-empty and read index 0, so errorPaths clears
     * it between cases to make each case see only its own broadcast.
     */
    final List<Intent> finished = new ArrayList<>();
    /**
     * Registered for the requestFinished action in setUp and unregistered in tearDown, so it only
     * collects broadcasts sent during the current test.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finished.add(intent);
        }
    };
    /** The activities a test started, destroyed after it (their cameras are released with their views). */
    final List<ActivityController<?>> started = new ArrayList<>();
    Application app;

    /**
     * Runs once for the class, so all tests share one server and its idScanJourneys map, each
     * journey kept under its own journeyId.
     */
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
        BackendServer.backend().seedIdScanUser(USER, PASSWORD);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DocumentScannerTest.grantCameraAndBindService();
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("com.wellenix.mjcs.requestFinished"));
        CameraStandIn.show(null);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // Every controller start() built goes through pause, stop and destroy in lifecycle order;
        // the activity errorPaths builds without start() is not in this list.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Destroying the activities releases their cameras, and this waits for that so the next
        // test does not begin with a camera still open.
        waitFor("the cameras released", () -> CameraStandIn.openCameras().isEmpty());
    }

    /** Waits until the journey has the server's answer and its camera asks for the back side. */
    static void waitForBackSide(CustomerJourneyActivity activity) {
        // The cast gives access to the journey's cameraConfig, uploadInProgress and journeyId,
        // which the tests read directly.
        au.com.lanvobex.humm.CustomerJourney journey = (au.com.lanvobex.humm.CustomerJourney) activity.mJourney;
        // Both conditions are needed: the capture type turns to BACK, and the front side's upload
        // must also have ended before the server's record is checked.
        waitFor("the back side asked", () -> journey.cameraConfig.type == ScannerType.CaptureType.BACK && !journey.uploadInProgress);
    }

    /** The host app sets the SDK up once (logging, engine paths, IDES), as the app's own scanner does. */
    static void registerScanner(Application app) throws InterruptedException {
        // Registration takes a listener, but results here are read from the broadcast, so all
        // three callbacks do nothing.
        IdScanListener none = new IdScanListener() {
            @Override
            public void onDocumentScanned(Context context, Document document) {
            }

            @Override
            public void onScanCancelled(Context context, ScanError error) {
            }

            @Override
            public void onScanError(Context context, ScanError error) {
            }
        };
        // runBlocking runs the suspending registerScanner on the test thread and returns once it
        // completes; the cast requires the Robolectric application to be a FlexiApp.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                new RegisterScannerCoroutine(new IdScanController((FlexiApp) app), none).registerScanner(continuation));
    }

    /** The README's start: the journey's extras as a host app gives them. */
    static Intent journey(Context context, String baseUrl, String definition) {
        Intent intent = new Intent(context, CustomerJourneyActivity.class);
        // The arguments are the base URL, the seeded credentials, an empty list, the journey
        // definition and no cropping; tests pass "" for the plain journey, "liveness" to add the
        // liveness step, and "no-such-definition" for the server's error.
        intent.putExtra(CustomerJourneyActivity.CONFIG_KEY, new JourneyConfig(baseUrl,
                new Credentials(USER, PASSWORD, "scanning", "password", null), new ArrayList<>(), definition,
                CropType.CROP_TYPE_NONE, null));
        return intent;
    }

    CustomerJourneyActivity start(Intent intent) throws InterruptedException {
        // Registration is repeated on every start, so a test that starts several journeys, like
        // errorPaths, registers each time.
        registerScanner(app);
        ActivityController<CustomerJourneyActivity> controller = Robolectric.buildActivity(CustomerJourneyActivity.class, intent);
        started.add(controller);
        // The lifecycle is driven all the way to visible so the activity's views are attached
        // before the camera fragment is looked for.
        CustomerJourneyActivity activity = controller.create().start().postCreate(null).resume().visible().get();
        // Frames shown before the fragment tagged "camera" is resumed would not reach it, so
        // callers only get the activity after this.
        waitFor("the camera", () -> activity.getSupportFragmentManager().findFragmentByTag("camera") != null
                && activity.mCameraFragment.isResumed());
        return activity;
    }

    /** Idles the main looper (its clock moving on) until done holds; the network work runs meanwhile. */
    static void waitFor(String what, BooleanSupplier done) {
        // The 15-second deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each pass moves the looper clock on 50 ms, running the posts that are due, then
            // sleeps 10 ms of real time so background network threads can progress; if idling took
            // no time, the deadline would allow about 1500 passes, or up to 75 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked because callers pass this helper lambdas and plain conditions
                // and declare no InterruptedException for it.
                throw new AssertionError(e);
            }
        }
    }

    /** Puts a picture in front of the camera; with an MRZ, its machine-readable band at the foot. */
    static void show(int width, int height, String mrz) throws Exception {
        // A new TYPE_INT_RGB image starts black, so it is painted white first, then a black 60 by
        // 80 block is drawn at (20, 20).
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.fillRect(20, 20, 60, 80);
        if (mrz != null) {
            byte[] text = mrz.getBytes(StandardCharsets.US_ASCII);
            // Byte 0 holds the text's length and the ASCII text follows, so a reader can tell
            // where the text ends.
            byte[] band = new byte[text.length + 1];
            band[0] = (byte) text.length;
            System.arraycopy(text, 0, band, 1, text.length);
            // One 8-pixel cell per bit, width / 8 cells per row; the 500-pixel passport picture
            // gives 62 columns.
            int columns = width / 8;
            // Bits are drawn most significant first, one black cell per set bit, with rows
            // starting 64 pixels above the foot; PASSPORT_MRZ is 41 characters, so the band is 42
            // bytes and 336 bits, which fill 6 rows of 62 on the 500 by 352 picture, from y = 288
            // down to y = 336.
            for (int bit = 0; bit < band.length * 8; bit++) {
                if ((band[bit / 8] & (0x80 >> (bit % 8))) != 0) {
                    g.fillRect((bit % columns) * 8, height - 64 + (bit / columns) * 8, 8, 8);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        CameraStandIn.show(jpeg.toByteArray());
    }

    JsonObject serverJourney(CustomerJourneyActivity activity) {
        // The server's stored record for this activity's journey, found by the journey's id.
        return BackendServer.backend().idScanJourneys.get(((au.com.lanvobex.humm.CustomerJourney) activity.mJourney).journeyId);
    }

    @Test
    public void licenceJourneyUploadsFrontAndBackAndBroadcastsTheServersResult() throws Exception {
        CustomerJourneyActivity activity = start(journey(app, BackendServer.idScanBaseUrl(), ""));
        show(640, 400, null);
        waitForBackSide(activity);
        // The server classified the front side the plain journey uploaded as a licence before the
        // back side was asked for.
        assertEquals("Driving License", serverJourney(activity).getAsJsonObject("EntryData")
                .get("ExtractedFields.DocumentType").getAsString());
        show(640, 400, null);
        waitFor("the journey's result", () -> !finished.isEmpty());

        ResponseJourney result = finished.get(0).getParcelableExtra(BroadcastKeys.RESULT_EXTRA);
        assertNotNull(result);
        assertEquals(((au.com.lanvobex.humm.CustomerJourney) activity.mJourney).journeyId, result.getPersonEntryId());
        // No steps are left on the server once the back side has been uploaded and the result
        // broadcast.
        assertEquals(0, serverJourney(activity).getAsJsonArray("Steps").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void livenessJourneyRunsTheLivenessStepOnItsCameraToTheServersAnswer() throws Exception {
        // The "liveness" definition adds the liveness step after the back side, and it runs on its
        // own fragment.
        CustomerJourneyActivity activity = start(journey(app, BackendServer.idScanBaseUrl(), "liveness"));
        show(640, 400, null);
        waitForBackSide(activity);
        show(640, 400, null);
        // The proceed button is enabled once the liveness engine has initialised.
        waitFor("the liveness step", () -> activity.livenessFragment != null && activity.livenessFragment.isResumed()
                && activity.livenessFragment.getView().findViewById(R.id.intro_button_proceed) != null
                && activity.livenessFragment.getView().findViewById(R.id.intro_button_proceed).isEnabled());
        // The intro panel shows alone, its views one under the other; so do the action panel's after the swap.
        List<View> panels = new ArrayList<>(), views = new ArrayList<>();
        // Collects the intro and action panels and each panel's direct children, so both panels
        // and the views inside them can be checked for overlap.
        for (int id : new int[]{R.id.intro_root, R.id.action_root}) {
            ViewGroup panel = activity.livenessFragment.getView().findViewById(id);
            panels.add(panel);
            for (int i = 0; i < panel.getChildCount(); i++) views.add(panel.getChildAt(i));
        }
        // An empty result means none of the given views overlap; views is checked again below
        // after the action panel has taken over.
        assertEquals(List.of(), EntrySteps.INSTANCE.overlaps(panels));
        assertEquals(List.of(), EntrySteps.INSTANCE.overlaps(views));
        activity.livenessFragment.getView().findViewById(R.id.intro_button_proceed).performClick();
        // A face in front of the camera: its preview frames go to the liveness engine until the server has answered.
        show(240, 320, null);
        waitFor("the journey's result", () -> !finished.isEmpty());
        assertEquals("Passed", serverJourney(activity).getAsJsonObject("EntryData").get("Liveness").getAsString());
        assertEquals(List.of(), EntrySteps.INSTANCE.overlaps(views));
        assertNotNull(finished.get(0).getParcelableExtra(BroadcastKeys.RESULT_EXTRA));
    }

    /** The passport's picture; its MRZ band holds the chip's document number and dates. */
    static final String PASSPORT_MRZ = "N1234567<1990-04-12<2031-01-01<SMITH JOHN";

    /** Runs a passport journey to its NFC step and plays the read screen ReadID's intent starts. */
    CustomerJourneyActivity readChip(Runnable chipPutToReader) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        CustomerJourneyActivity activity = start(journey(app, BackendServer.idScanBaseUrl(), ""));
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        // The picture carries PASSPORT_MRZ in its band, which gives the journey the data it needs
        // for the chip read.
        show(500, 352, PASSPORT_MRZ);
        // Robolectric records the reader intent without starting it, so this waits for it in the
        // shadow's queue and the test plays the reader itself.
        waitFor("the NFC read started", () -> activity.nfcScanning != null && shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult read = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(99, read.requestCode);
        // The chip is put on, or taken off, the reader before the reader activity is created, so
        // its read sees that state.
        chipPutToReader.run();
        NFCActivity reader = Robolectric.buildActivity(NFCActivity.class, read.intent).create().get();
        waitFor("the chip read", reader::isFinishing);
        // Delivers the reader's result code and intent back to the journey as the answer to
        // request 99.
        shadowOf(activity).receiveResult(read.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        waitFor("the journey's result", () -> !finished.isEmpty());
        return activity;
    }

    @Test
    public void passportJourneyReadsTheChipPutToTheReader() throws Exception {
        // The chip's dates are the MRZ's dates in YYMMDD form: 1990-04-12 becomes 900412 and
        // 2031-01-01 becomes 310101.
        CustomerJourneyActivity activity = readChip(() -> NFCActivity.putChip("N1234567", "900412", "310101", "SMITH JOHN"));
        JsonObject entryData = serverJourney(activity).getAsJsonObject("EntryData");
        assertEquals("N1234567", entryData.get("Chip.DocumentNumber").getAsString());
        assertEquals("SMITH JOHN", entryData.get("Chip.Name").getAsString());
        assertNotNull(finished.get(0).getParcelableExtra(BroadcastKeys.RESULT_EXTRA));
    }

    @Test
    public void errorPaths() throws Exception {
        // Empty credentials: the journey's check of its extras ends it with message 1.
        Intent noCredentials = new Intent(app, CustomerJourneyActivity.class);
        noCredentials.putExtra(CustomerJourneyActivity.CONFIG_KEY, new JourneyConfig(BackendServer.idScanBaseUrl(),
                new Credentials("", "", "scanning", "password", null), new ArrayList<>(), "", CropType.CROP_TYPE_NONE, null));
        // The empty credentials make the activity finish during create, before any camera starts,
        // which is why it is built without start().
        assertTrue(Robolectric.buildActivity(CustomerJourneyActivity.class, noCredentials).create().get().isFinishing());
        waitFor("the journey's message", () -> !finished.isEmpty());
        assertEquals(1, ((JourneyMessage) finished.get(0).getParcelableExtra(BroadcastKeys.MESSAGE_EXTRA)).type);
        finished.clear();

        // No chip at the reader: the SDK's error, the step is skipped on the server with the reason
        // and the journey goes on to its end.
        CustomerJourneyActivity nfc = readChip(NFCActivity::removeChip);
        JsonObject entryData = serverJourney(nfc).getAsJsonObject("EntryData");
        assertEquals("Canceled by User", entryData.get("Skipped.NFC").getAsString());
        assertFalse(entryData.has("Chip.DocumentNumber"));
        finished.clear();

        // A journey definition the server does not know: the upload's error ends the journey.
        start(journey(app, BackendServer.idScanBaseUrl(), "no-such-definition"));
        show(640, 400, null);
        waitFor("the journey's message", () -> !finished.isEmpty());
        assertEquals(400, ((JourneyMessage) finished.get(0).getParcelableExtra(BroadcastKeys.MESSAGE_EXTRA)).type);
        finished.clear();

        // A server that can't be reached: the journey's dialog offers a retry; cancel ends the
        // journey with that error.
        CustomerJourneyActivity offline = start(journey(app, "https://127.0.0.1:1/idscan", ""));
        show(640, 400, null);
        // The dialog's tag tells the retry dialog apart from the other progress dialogs.
        waitFor("the retry dialog", () -> offline.progressDialog != null && offline.progressDialog.isShowing()
                && "RETRY".equals(offline.progressDialog.tag));
        assertEquals(app.getString(R.string.MJCS_progress_unreachable_title), offline.progressDialog.message.getText().toString());
        offline.progressDialog.cancelButton.performClick();
        waitFor("the journey's message", () -> !finished.isEmpty());
        assertEquals(9997, ((JourneyMessage) finished.get(0).getParcelableExtra(BroadcastKeys.MESSAGE_EXTRA)).type);
        finished.clear();

        // The camera failing with an exception that has no message ends the journey with message 5.
        CustomerJourneyActivity camera = start(journey(app, BackendServer.idScanBaseUrl(), ""));
        // Calls the camera fragment's error callback directly with an exception whose message is
        // null, without needing a real camera failure.
        camera.mCameraFragment.cancelListener.onError3(new RuntimeException());
        waitFor("the journey's message", () -> !finished.isEmpty());
        assertEquals(5, ((JourneyMessage) finished.get(0).getParcelableExtra(BroadcastKeys.MESSAGE_EXTRA)).type);
    }

    @Test
    public void processingServicesAnswerAFrameThroughTheEngineStandIn() throws Exception {
        BufferedImage picture = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        DocumentProcessingService.Metadata metadata = new DocumentProcessingService.Metadata();
        Document single = DocumentProcessingService.processDocumentImage(jpeg.toByteArray(), 640, 400, metadata);
        assertTrue(single.isRecognised());
        assertEquals(640, single.getDocumentImage().getWidth());
        assertTrue(AggregatorProcessingService.processDocumentImageMulti(jpeg.toByteArray(), 640, 400, metadata, true).isRecognised());
        // Three bytes are not a decodable image, so the same metadata yields a result that is not
        // recognised.
        assertFalse(DocumentProcessingService.processDocumentImage(new byte[]{1, 2, 3}, metadata).isRecognised());
    }
}
