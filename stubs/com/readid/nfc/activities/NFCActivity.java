// Stand-in for ReadID's NFC read screen and the device's NFC reader (a device and a licensed SDK that can't be had). A chip
// is put to the reader in the process (putChip: document number, birth and expiry dates as YYMMDD, holder). The read
// opens the chip with the access key it was given: a key that matches the chip's document number and dates reads it,
// sends its data to the chip-reading service (the configuration's base URL, "Sessions", with the access key) and answers
// with the face image; no chip, a key that does not match, or a service that fails ends with the SDK's error.
package com.readid.nfc.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.readid.core.ReadID;
import com.readid.core.configuration.Configuration;
import com.readid.core.configuration.NFCConfiguration;
import com.readid.core.results.ErrorCode;
import com.readid.core.results.ICAONFCAccessKey;
import com.readid.nfc.results.NFCResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class NFCActivity extends Activity {
    public static final String EXTRA_CONFIGURATION = "com.readid.configuration";
    public static final String EXTRA_NFC_CONFIGURATION = "com.readid.nfcConfiguration";

    /** The chip held to the reader: its data group 1 (MRZ) fields. */
    public static final class Chip {
        public final String documentNumber;
        public final String dateOfBirth;
        public final String dateOfExpiry;
        public final String name;

        public Chip(String documentNumber, String dateOfBirth, String dateOfExpiry, String name) {
            this.documentNumber = documentNumber;
            this.dateOfBirth = dateOfBirth;
            this.dateOfExpiry = dateOfExpiry;
            this.name = name;
        }
    }

    static volatile Chip chip;

    public static void putChip(String documentNumber, String dateOfBirth, String dateOfExpiry, String name) {
        chip = new Chip(documentNumber, dateOfBirth, dateOfExpiry, name);
    }

    public static void removeChip() {
        chip = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = (Configuration) getIntent().getSerializableExtra(EXTRA_CONFIGURATION);
        ICAONFCAccessKey key = ((NFCConfiguration) getIntent().getSerializableExtra(EXTRA_NFC_CONFIGURATION)).getNFCAccessKey();
        Chip held = chip;
        if (held == null) {
            finishRead(null, ErrorCode.NO_CHIP, "No chip found");
        } else if (!held.documentNumber.equals(key.documentNumber) || !held.dateOfBirth.equals(key.dateOfBirth)
                || !held.dateOfExpiry.equals(key.dateOfExpiry)) {
            finishRead(null, ErrorCode.NFC_ACCESS_CONTROL_ERROR, "The access key does not open the chip");
        } else {
            new Thread(() -> {
                String failure = send(configuration, held);
                runOnUiThread(() -> {
                    if (failure != null) {
                        finishRead(null, ErrorCode.CONNECTION_ERROR, failure);
                    } else {
                        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                        finishRead(new NFCResult(new NFCResult.ReadIDSession(new NFCResult.DocumentContent(Collections.singletonList(face)))), null, null);
                    }
                });
            }, "nfc-read").start();
        }
    }

    /** Sends the chip's data to the chip-reading service; the failure's text, or null. */
    static String send(Configuration configuration, Chip held) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(configuration.getBaseUrl() + "Sessions").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Access-Key", configuration.getAccessKey());
            String body = "{\"DocumentNumber\":\"" + held.documentNumber + "\",\"DateOfBirth\":\"" + held.dateOfBirth
                    + "\",\"DateOfExpiry\":\"" + held.dateOfExpiry + "\",\"Name\":\"" + held.name + "\"}";
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            return status == 200 ? null : "The chip-reading service answered " + status;
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }

    void finishRead(Object result, ErrorCode error, String message) {
        ReadID.finishRead(result, error, message);
        setResult(RESULT_OK);
        finish();
    }
}
