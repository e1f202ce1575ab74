/*
 * Finds the current process's name by reading the Linux /proc/<pid>/cmdline file, and caches both
 * the pid and the name in static fields. After the first successful read, later calls return the
 * cached name without touching the file system. openProcFile loosens StrictMode disk-read checks
 * only while the file is being opened.
 */
package au.com.lanvobex.humm;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessNames {
    public static int processId = 0;
    public static String processName = null;

    public static String getProcessName() {
        if (processName == null) {
            // A pid of 0 means it has not been looked up yet.
            if (processId == 0) {
                processId = android.os.Process.myPid();
            }
            if (processId > 0) {
                BufferedReader r = null;
                try {
                    r = openProcFile("/proc/" + processId + "/cmdline");
                    // Only the first line is read, and trim drops leading and trailing whitespace
                    // and control characters, NUL bytes included.
                    processName = r.readLine().trim();
                    try {
                        r.close();
                    } catch (IOException e) {
                    }
                } catch (IOException e2) {
                    // After an IOException the name stays null, so the next call tries the file
                    // again.
                    if (r != null) {
                        try {
                            r.close();
                        } catch (IOException e3) {
                        }
                    }
                } catch (Throwable th) {
                    if (r != null) {
                        try {
                            r.close();
                        } catch (IOException e3) {
                        }
                    }
                    throw th;
                }
            }
        }
        return processName;
    }

    public static BufferedReader openProcFile(String s) throws IOException {
        // allowThreadDiskReads returns the previous policy, which is restored on both the success
        // path and the failure path, so the caller's StrictMode settings never stay loosened.
        StrictMode.ThreadPolicy savePolicy = StrictMode.allowThreadDiskReads();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(s));
            StrictMode.setThreadPolicy(savePolicy);
            return bufferedReader;
        } catch (Throwable th) {
            StrictMode.setThreadPolicy(savePolicy);
            throw th;
        }
    }
}
