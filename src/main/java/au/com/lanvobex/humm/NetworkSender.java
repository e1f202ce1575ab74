/*
 * A Handler on the Looper of the thread that constructs it. It builds device and session packets,
 * encodes them and POSTs them to an HTTPS endpoint, retrying on failure. In handleMessage, message
 * 0 builds and queues a packet from a WebViewTrx, then falls through to sending. Message 2 retries
 * the queue, and message 1 resets the pinning state, drops pending retries and sends. processQueue
 * sends from the head of pendingPayloads and keeps the head until it is handled; on failure it
 * schedules message 2 with a doubling delay. configure has to run before sending, because while
 * endpointUrl is null every attempt fails and reschedules.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lormero.sdk.MobileSdkService;
import com.lormero.sdk.WebViewTrx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkSender extends Handler {

    public MobileSdkService sdkService;

    public int connectTimeout = 2000;
    public int readTimeout = 4000;
    /**
     * The current back-off delay in ms. It is reset to initialRetryDelay after each handled packet
     * and doubled after each failed round, up to maxRetryDelay: 3000, 6000, 12000, 24000, then
     * 30000.
     */
    public int retryDelay = 3000;
    public int initialRetryDelay = 3000;
    public int maxRetryDelay = 30000;

    public URL endpointUrl = null;
    /**
     * Set by configure from SdkUtils.isDebuggable. When true, connections use DebugTrustManager
     * and AllowAllHostnameVerifier, and a pinning mismatch does not block the send.
     */
    public boolean trustAllCerts = false;

    /**
     * Encoded packets waiting to be sent, oldest first. The head is removed only after it is
     * handled, so a failed packet is resent before any newer one.
     */
    public LinkedList<String> pendingPayloads = new LinkedList<>();
    /**
     * pinningChecked records that a pinning outcome has been stored since the last message 1, and
     * pinningPassed holds that outcome. Together they make a pinning result get logged only the
     * first time or when it changes.
     */
    public boolean pinningChecked = false;
    public boolean pinningPassed = false;

    public NetworkSender(MobileSdkService service) {
        super();
        sdkService = service;
    }

    /**
     * Builds the JSON packet from SdkConfig state, the display size and the transaction's tracked
     * values, then encodes it character by character with rotating keys. It returns three Base64
     * parts joined without separators: the signature, the encoded JSON, and that text's CRC32 as 4
     * bytes.
     */
    public final String buildPayload(WebViewTrx trx) throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("version", "0.0.1");
        packet.put("customerHash", SdkConfig.getCustomerHash());
        packet.put("cfids", "");
        JSONArray initiator = new JSONArray();
        initiator.put("alive");
        packet.put("initiator", initiator);
        packet.put("isInitialized", true);

        JSONObject sysInfo = new JSONObject();
        sysInfo.put("version", "0.0.1");
        {
            JSONObject data = new JSONObject();
            data.put("referrer", "");

            JSONObject page = new JSONObject();
            page.put("href", SdkConfig.getPageHref());
            String hostname;
            // Read under the SdkConfig class monitor; a null url gives an empty hostname.
            synchronized (SdkConfig.class) {
                URL pageUrl = SdkConfig.url;
                hostname = pageUrl != null ? pageUrl.getHost() : "";
            }
            page.put("hostname", hostname);
            data.put("page", page);

            WindowManager wm = (WindowManager) sdkService.getSystemService(Context.WINDOW_SERVICE);
            Point deviceDisplaySize = new Point();
            Display display = wm.getDefaultDisplay();
            display.getSize(deviceDisplaySize);
            int screenWidth = deviceDisplaySize.x;
            int screenHeight = deviceDisplaySize.y;

            JSONObject dispalyInfo = new JSONObject();
            dispalyInfo.put("height", screenHeight);
            dispalyInfo.put("width", screenWidth);
            // The colour depth is fixed at 24, and the available area is reported as the whole
            // display starting at 0,0.
            dispalyInfo.put("colorDepth", 24);
            dispalyInfo.put("availLeft", 0);
            dispalyInfo.put("availWidth", screenWidth);
            dispalyInfo.put("availTop", 0);
            dispalyInfo.put("availHeight", screenHeight);
            data.put("display", dispalyInfo);

            // offset from UTC in minutes, sign inverted
            int timezone;
            synchronized (SdkConfig.class) {
                TimeZone zone = TimeZone.getDefault();
                // getOffset returns ms, and the integer division by 60000 runs before Math.round,
                // so any partial minute is cut toward zero. For example, UTC+10 gives
                // 36000000/60000 = 600, which is sent as -600; UTC-5 gives 300.
                timezone = Math.round(zone.getOffset(GregorianCalendar.getInstance(zone).getTimeInMillis()) / 60000) * -1;
            }
            data.put("timezone", timezone);

            String userAgent;
            synchronized (SdkConfig.class) {
                userAgent = SdkConfig.userAgent;
            }
            data.put("userAgent", userAgent);

            JSONObject device = new JSONObject();
            device.put("browser", "Netscape Mozilla");
            device.put("platform", "Android");

            data.put("device", device);
            sysInfo.put("data", data);
        }
        packet.put("sysInfo", sysInfo);

        JSONObject silentAlive = new JSONObject();
        silentAlive.put("version", "1.0.0");
        silentAlive.put("data", SdkConfig.getSilentAliveData());
        packet.put("silentAlive", silentAlive);

        JSONObject mobileSdk = new JSONObject();
        mobileSdk.put("version", "1.0.0");
        {
            JSONObject data = new JSONObject();
            data.put("origPackageName", trx.getOrigPackageName());
            OrigPackageInfo origPackage;
            synchronized (SdkConfig.class) {
                origPackage = SdkConfig.origPackage;
            }
            data.put("origPackage", origPackage != null ? origPackage.describe() : null);
            data.put("foregroundProcessHistory", new JSONArray());
            data.put("certs", new JSONArray());

            TrackedValues textParams = trx.textParams;
            if (textParams != null) {
                Set<String> dirtyKeys = textParams.dirtyKeys;
                // When ACCEL_NUM is dirty, ACCEL_MEASURE is marked too. This has to happen before
                // buildSection reads the text values.
                if (dirtyKeys != null && dirtyKeys.contains("ACCEL_NUM")) {
                    trx.textParams.markDirty("ACCEL_MEASURE");
                }
            }
            // A null TrackedValues yields an empty JSON object for that section.
            data.put("text", buildSection(trx.textParams));
            data.put("hashed", buildSection(trx.hashedParams));
            data.put("encrypted", buildSection(trx.encryptedParams));

            mobileSdk.put("data", data);
        }
        packet.put("mobileSdk", mobileSdk);

        // Shift every character by a key table chosen from its UTF-8 length
        String json = packet.toString();
        StringBuilder encoded = new StringBuilder(json.length());
        // keyIndex selects the key slot (modulo 26) in each table. Every branch that emits nothing
        // decrements it, so the next emitted character reuses the same slot.
        int index = 0;
        int keyIndex = 0;
        while (index < json.length()) {
            int codePoint = json.codePointAt(index);
            if (codePoint >= 8) {
                if (codePoint < 128) {
                    // Code points 8..127 rotate within their own 120-value range: subtract 8, add
                    // the key, wrap at 120, add 8. For example, 127 with a key of 1 wraps to 8.
                    encoded.append((char) ((codePoint - 8 + CipherTables.ASCII_SHIFTS[keyIndex % 26]) % 120 + 8));
                } else if (codePoint < 2048) {
                    // Code points 128..2047 rotate within 1920 values. The result is written as
                    // two chars shaped like a UTF-8 lead byte (110xxxxx) and continuation byte
                    // (10xxxxxx).
                    int shifted = (codePoint - 128 + CipherTables.TWO_BYTE_SHIFTS[keyIndex % 26]) % 1920 + 128;
                    encoded.append((char) (shifted >> 6 | 0xc0));
                    encoded.append((char) (shifted & 0x3f | 0x80));
                } else if (codePoint < 55296) {
                    // Code points 2048..55295 rotate within 53248 values and are written as three
                    // chars shaped like UTF-8 bytes (1110xxxx, then two 10xxxxxx).
                    int shifted = (codePoint - 2048 + CipherTables.THREE_BYTE_SHIFTS[keyIndex % 26]) % 53248 + 2048;
                    encoded.append((char) (shifted >> 12 | 0xe0));
                    encoded.append((char) (shifted >> 6 & 0x3f | 0x80));
                    encoded.append((char) (shifted & 0x3f | 0x80));
                } else if (codePoint < 56320) {
                    // high surrogate: encoded together with the low surrogate that follows it
                    int next = index + 1;
                    int following;
                    if (next >= json.length() || (following = json.codePointAt(next)) < 56320 || following >= 57344) {
                        keyIndex--;
                    }
                } else if (codePoint >= 57344) {
                    // Code points from 57344 up are rotated into 57344..65535 and written as three
                    // UTF-8-shaped chars.
                    int shifted = (codePoint - 57344 + CipherTables.UPPER_BMP_SHIFTS[keyIndex % 26]) % 8192 + 57344;
                    encoded.append((char) (shifted >> 12 | 0xe0));
                    encoded.append((char) (shifted >> 6 & 0x3f | 0x80));
                    encoded.append((char) (shifted & 0x3f | 0x80));
                } else {
                    int preceding;
                    if (index != 0 && (preceding = json.codePointAt(index - 1)) >= 55296 && preceding < 56320) {
                        int[] surrogateShifts = CipherTables.SURROGATE_SHIFTS;
                        int shifted = ((codePoint - 56320 + surrogateShifts[keyIndex % 26]) % 1024 + 56320 & 0x3ff
                                | ((preceding - 55296 + surrogateShifts[(keyIndex - 1) % 26]) % 1024 + 55296 & 0x3ff) << 10) + 65536;
                        encoded.append((char) (shifted >> 18 | 0xf0));
                        encoded.append((char) (shifted >> 12 & 0x3f | 0x80));
                        encoded.append((char) (shifted >> 6 & 0x3f | 0x80));
                        encoded.append((char) (shifted & 0x3f | 0x80));
                    } else {
                        keyIndex--;
                    }
                }
            } else {
                // Characters below 8 are dropped from the output entirely.
                keyIndex--;
            }
            index++;
            keyIndex++;
        }
        String obfuscated = encoded.toString();

        CRC32 crc = new CRC32();
        // The CRC is taken over the encoded string's bytes in the platform default charset.
        crc.update(obfuscated.getBytes());
        long checksum = crc.getValue();
        byte[] buf = new byte[4];
        // Big-endian order: a checksum of 0x01020304 gives the bytes 01 02 03 04.
        buf[0] = (byte) (checksum >> 24 & 255);
        buf[1] = (byte) (checksum >> 16 & 255);
        buf[2] = (byte) (checksum >> 8 & 255);
        buf[3] = (byte) (checksum & 255);
        // NO_WRAP keeps line breaks out of each part, so the three parts join into one unbroken
        // string.
        return Base64.encodeToString(CipherTables.SIGNATURE.getBytes(), Base64.NO_WRAP)
                + Base64.encodeToString(obfuscated.getBytes(), Base64.NO_WRAP)
                + Base64.encodeToString(buf, Base64.NO_WRAP);
    }

    /**
     * Copies only the dirty keys, each with its current value. A null value makes org.json's put
     * remove that key instead of storing it, and null input gives an empty object.
     */
    public final JSONObject buildSection(TrackedValues values) throws JSONException {
        JSONObject root = new JSONObject();
        if (values != null) {
            for (String k : values.dirtyKeys) {
                root.put(k, values.getValue(k));
            }
        }
        return root;
    }

    public final void processQueue() {
        // When offline, this returns at once and leaves both the queue and any scheduled retry
        // untouched.
        if (!NetworkReceiver.isNetworkConnected(sdkService)) {
            return;
        }
        boolean res = true;
        // res stays true while packets are handled. The first failure ends the loop and schedules
        // exactly one retry.
        while (res && pendingPayloads.size() > 0) {
            String packet = pendingPayloads.getFirst();
            HttpsURLConnection urlConnection = null;
            HttpsURLConnection conn = null;
            boolean pingPassed = false;
            try {
                // A null endpointUrl throws here. The catch below turns that into a failed round
                // with a retry.
                conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(endpointUrl.openConnection());

                //SSL pinning or bypass.
                if (trustAllCerts) {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, new TrustManager[]{new DebugTrustManager()}, new SecureRandom());
                    conn.setSSLSocketFactory(sc.getSocketFactory());
                    conn.setHostnameVerifier(new AllowAllHostnameVerifier());
                } else {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, null, new SecureRandom());
                    conn.setSSLSocketFactory(sc.getSocketFactory());
                }


                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Chunked streaming sends the body without a Content-Length; 0 selects the default
                // chunk size.
                conn.setChunkedStreamingMode(0);

                conn.setRequestProperty("Content-Type", "binary/octet-stream");

                conn.setConnectTimeout(connectTimeout);  //millis
                conn.setReadTimeout(readTimeout); //millis
                conn.connect();

                // Server certificates are only available after connect, which is why pinning
                // follows it. The check runs from API 26, where java.util.Base64 exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Set<String> pinnedKeys;
                    synchronized (SdkConfig.class) {
                        pinnedKeys = SdkConfig.pinningKeys;
                    }
                    // When no pins are configured, every connection passes.
                    if (pinnedKeys == null || pinnedKeys.isEmpty()) {
                        pingPassed = true;
                    } else {
                        for (Certificate cert : conn.getServerCertificates()) {
                            // Compares the Base64 of each certificate's encoded public key with
                            // the pinned set; one match anywhere in the chain is enough.
                            String hash = new String(java.util.Base64.getEncoder().encode(cert.getPublicKey().getEncoded()));
                            if (pinnedKeys.contains(hash)) {
                                pingPassed = true;
                                if (!pinningChecked || !pinningPassed) {
                                    GibLogger.info("NetworkAgent", "SSL pinning check for " + endpointUrl + " succeeded");
                                }
                                break;
                            }
                        }
                        if (!pingPassed) {
                            if (!trustAllCerts) {
                                if (!pinningChecked || pinningPassed) {
                                    GibLogger.error("NetworkAgent", "SSL pinning check for " + endpointUrl + " failed");
                                }
                                // urlConnection stays null, so the packet remains queued and a
                                // retry is scheduled.
                                conn.disconnect();
                            } else {
                                if (!pinningChecked) {
                                    GibLogger.error("NetworkAgent", "SSL pinning check for " + endpointUrl + " failed, but permitted in DEBUG mode");
                                }
                                pingPassed = true;
                            }
                        }
                    }
                } else {
                    if (!pinningChecked) {
                        GibLogger.verbose("NetworkAgent", "SSL pinning check is unavailable for current Android OS");
                    }
                    pingPassed = true;
                }
                pinningChecked = true;
                pinningPassed = pingPassed;

                if (pingPassed) {
                    urlConnection = conn;
                }

            } catch (Exception e) {
                GibLogger.error("NetworkAgent", "Failed to open connection to " + endpointUrl + ": " + e.getMessage());
                // Kept so the disconnect below still closes a connection that was opened before
                // the exception.
                urlConnection = conn;
                pingPassed = false;
            }
            if (urlConnection != null && pingPassed) {
                try {
                    urlConnection.getOutputStream().write(packet.getBytes());
                    urlConnection.getOutputStream().flush();

                    int rc = urlConnection.getResponseCode();
                    if (rc == HttpURLConnection.HTTP_OK) {
                        handleResponse(urlConnection);
                    } else {
                        // Codes 500..505 keep the packet for a retry. Any other non-200 code
                        // leaves res true, so the packet is removed and its data is lost.
                        if (rc >= HttpURLConnection.HTTP_INTERNAL_ERROR
                                && rc <= HttpURLConnection.HTTP_VERSION) {
                            //retry later
                            GibLogger.verbose("NetworkAgent", "Server response code: " + rc + ", retry later");
                            res = false;
                            drainErrorStream(urlConnection);
                        } else {
                            //data lost
                            GibLogger.verbose("NetworkAgent", "Server response code " + rc + ", skip data");
                            drainErrorStream(urlConnection);
                        }
                    }
                } catch (IOException e) {
                    GibLogger.error("NetworkAgent", "failed to send packet over INET: " + e.getMessage());
                    // An IO failure while writing or reading the status keeps the packet and ends
                    // this round.
                    drainErrorStream(urlConnection);
                    res = false;
                } catch (Exception e) {
                    GibLogger.error("NetworkAgent", "error while trying to send data over INET: " + e.getMessage());
                    res = false;
                }
            } else {
                res = false;
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (res) {
                //Packet handled, drop it from the queue
                pendingPayloads.removeFirst();
                retryDelay = initialRetryDelay;
            } else {
                //Retry later with a doubled delay, capped at maxRetryDelay
                GibLogger.verbose("NetworkAgent", "sending data over INET FAILED, retry in " + retryDelay + "ms");
                // Message 2 runs processQueue again after retryDelay. Doubling happens after
                // scheduling, so this retry waits the current value.
                sendEmptyMessageDelayed(2, retryDelay);
                retryDelay *= 2;
                if (retryDelay > maxRetryDelay) {
                    retryDelay = maxRetryDelay;
                }
            }
        }
    }

    /**
     * Reads the error body to the end and closes it without keeping its contents; a missing error
     * stream does nothing.
     */
    public final void drainErrorStream(HttpsURLConnection urlConnection) {
        try {
            InputStream es = urlConnection.getErrorStream();
            if (es != null) {
                BufferedReader in = new BufferedReader(new InputStreamReader(es), 256);
                while (in.readLine() != null) { /* drain stream */ }
                in.close();
            }
        } catch (IOException e) {
            GibLogger.error("NetworkAgent", "failed to read error from " + endpointUrl + ": " + e.getMessage());
        }
    }

    /**
     * Concatenates the body lines without line breaks and parses the result as JSON. On status
     * "success", it stores cfids, the silent-alive data and an optional gssc from data.cs as
     * session cookies. Parse or lookup errors are only logged.
     */
    public final void handleResponse(HttpsURLConnection urlConnection) {
        try {
            InputStream in = urlConnection.getInputStream();
            if (in != null) {
                BufferedReader bin = new BufferedReader(new InputStreamReader(in), 256);
                StringBuilder strBuilder = new StringBuilder();
                String line;
                while ((line = bin.readLine()) != null) {
                    strBuilder.append(line);
                }
                bin.close();
                JSONObject response = new JSONObject(strBuilder.toString());
                String status = response.getString("status");
                // matches needs the whole status to equal "success"; a value that merely contains
                // it does not count.
                if (status != null && status.matches("success")) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        JSONObject cs = data.getJSONObject("cs");
                        if (cs != null) {
                            sdkService.setSessionCookies("__gsac_", SdkConfig.getSilentAliveData());
                            sdkService.setSessionCookies("cfids", cs.getString("cfids"));

                            if (cs.has("gssc")) {
                                sdkService.setSessionCookies("gssc", cs.getString("gssc"));
                                GibLogger.verbose("NetworkAgent", "Got reply from server: cfids and gssc received");
                            } else {
                                GibLogger.verbose("NetworkAgent", "Got reply from server: cfids received");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            GibLogger.errorWithThrowable("NetworkAgent", "failed to read response from server", e);

        }
        // This runs whether or not parsing succeeded. The helper handler is created lazily and
        // sent message 0, both under the service's monitor.
        sdkService.mainHandler.post(new MobileSdkService.PinningOkRunnable(sdkService));
        MobileSdkService service = sdkService;
        synchronized (service) {
            if (service.helperHandler == null) {
                service.helperHandler = new HelperHandler(service);
            }
            service.helperHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    //new data
                    if (msg.obj != null && msg.obj instanceof WebViewTrx) {
                        String packet = buildPayload((WebViewTrx) msg.obj);
                        pendingPayloads.add(packet);
                    } else {
                        break;
                    }
                case 2:
                    //retry
                    processQueue();
                    break;
                case 1:
                    // Clearing pinningChecked makes the next pinning result get logged afresh.
                    // Removing message 2 keeps a pending retry from running on top of this
                    // immediate send.
                    pinningChecked = false;
                    removeMessages(2);
                    processQueue();
                default:
            }
        } catch (Exception e) {
            // Any exception, including one from buildPayload, is logged and swallowed, so nothing
            // is queued for that message.
            GibLogger.errorWithThrowable("NetworkAgent", "handleMessage: ", e);
        }
    }

    /**
     * Appends a fixed "as" parameter and "p" as productId-productVersion, or NA-NA when there is
     * no product id. A MalformedURLException propagates before endpointUrl or trustAllCerts
     * change.
     */
    public void configure(String endpointUrlRaw) throws MalformedURLException {
        String urlStr = endpointUrlRaw
                + "?as=" + "1.0.d0d5002503-1.0.d0d5002503";
        if (SdkConfig.getProductId() != null) {
            urlStr += "&p=" + SdkConfig.getProductId() + "-" + SdkConfig.getProductVersion();
        } else {
            urlStr += "&p=NA-NA";
        }
        endpointUrl = new URL(urlStr);
        trustAllCerts = SdkUtils.isDebuggable(sdkService);
    }

}
