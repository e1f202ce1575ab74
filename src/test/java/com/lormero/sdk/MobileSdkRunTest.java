package com.lormero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

/**
 * The app sets the SDK up through MobileSdk's public calls and runs it; the SDK's service
 * collects the device parameters and NetworkSender posts them to the collector, here an HTTPS
 * server on 127.0.0.1 with the test certificate the JVM trusts for the whole run (pom.xml's
 * argLine: javax.net.ssl.trustStore, which also holds its key). The collector's answer opens the
 * session the app listens for.
 */
@RunWith(RobolectricTestRunner.class)
// SDK library code: it runs in any app's process, so the plain Application hosts it here
@Config(application = Application.class)
// The test collector is the JDK's HTTPS server; Robolectric's Conscrypt TLS client gets its handshake
// reset, so the JDK's own TLS provider serves the app's client here.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MobileSdkRunTest {
    private HttpsServer collector;
    private final LinkedBlockingQueue<String> packets = new LinkedBlockingQueue<>();
    private ServiceController<MobileSdkService> serviceController;

    @Before
    public void startCollector() throws Exception {
        // MobileSdk is a process-wide singleton bound to the first Application it saw; a device has
        // one Application per process, Robolectric a new one per test while statics survive.
        Field singleton = MobileSdk.class.getDeclaredField("sdk");
        singleton.setAccessible(true);
        singleton.set(null, null);

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);

        collector = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.setHttpsConfigurator(new HttpsConfigurator(tls));
        collector.createContext("/api/fl", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            packets.add(exchange.getRequestURI() + "\n" + body.toString("UTF-8"));
            byte[] reply = "{\"status\":\"success\",\"data\":{\"cs\":{\"cfids\":\"cf-session-1\"}}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        collector.start();
    }

    @After
    public void stopCollector() {
        if (serviceController != null) {
            serviceController.destroy();
        }
        collector.stop(0);
    }

    @Test
    public void runPostsTheDeviceParametersToTheCollectorAndOpensTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android's system server binds the service; under Robolectric the test hands over its binder.
        serviceController = Robolectric.buildService(MobileSdkService.class, new Intent(app, MobileSdkService.class)).create();
        MobileSdkService service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MobileSdkService.class), service.onBind(null));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair encryption = generator.generateKeyPair();
        LinkedBlockingQueue<String> sessions = new LinkedBlockingQueue<>();
        String base = "https://127.0.0.1:" + collector.getAddress().getPort();

        MobileSdk sdk = MobileSdk.init(app)
                .setCustomerId("gib-a-test")
                .setURL(base + "/page")
                .setTargetURL(base + "/api/fl")
                .setPubKey(Base64.encodeToString(encryption.getPublic().getEncoded(), Base64.NO_WRAP))
                .setFormat(MobileSdk.PARAM_PHONE_BRAND, MobileSdk.FORMAT_HASHED)
                .setSessionListener(sessions::add)
                .setAttribute("user_id", "42")
                .setSessionId("session-7");
        sdk.run();
        // the service connection arrives on the main thread
        shadowOf(Looper.getMainLooper()).idle();

        String packet = packets.poll(20, TimeUnit.SECONDS);
        assertNotNull("nothing was posted to the collector", packet);
        String query = packet.substring(0, packet.indexOf('\n'));
        assertTrue(query, query.startsWith("/api/fl?as=1.0.d0d5002503-1.0.d0d5002503&p=" + app.getPackageName() + "-"));

        // body: Base64(signature) + Base64(JSON) + Base64(CRC32); the signature table is empty
        String body = packet.substring(packet.indexOf('\n') + 1);
        JSONObject json = new JSONObject(new String(Base64.decode(body.substring(0, body.length() - 8), Base64.DEFAULT), "UTF-8"));
        assertEquals(hex(MessageDigest.getInstance("SHA-256").digest("gib-a-test".getBytes())), json.getString("customerHash"));
        JSONObject data = json.getJSONObject("mobileSdk").getJSONObject("data");
        assertEquals(app.getPackageName(), data.getString("origPackageName"));

        JSONObject text = data.getJSONObject("text");
        assertEquals(Build.BOARD, text.getString("PhoneBoard"));
        assertEquals(new JSONObject().put("user_id", "42").put("csid", "session-7").toString(), text.getString("CustomAttr"));
        // PhoneBrand was set to FORMAT_HASHED: it leaves the text part and goes out RSA-encrypted
        assertFalse(text.has("PhoneBrand"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, encryption.getPrivate());
        String brand = data.getJSONObject("hashed").getString("PhoneBrand");
        assertEquals(Build.BRAND, new String(rsa.doFinal(Base64.decode(brand, Base64.DEFAULT)), "UTF-8"));

        // the collector's cfids cookie opens the session the app listens for
        assertEquals("cf-session-1", sessions.poll(10, TimeUnit.SECONDS));
        sdk.stop();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
