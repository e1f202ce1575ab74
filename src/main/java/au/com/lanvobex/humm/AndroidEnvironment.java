/*
 * Probes the classpath once, when the class loads, to tell an Android runtime from a Robolectric
 * test: isAndroidRuntime is true only when libcore.io.Memory loads and Robolectric does not.
 */
package au.com.lanvobex.humm;

public final class AndroidEnvironment {
    public static final Class<?> androidMemoryClass;
    public static final boolean robolectricPresent;

    static {
        Class<?> memoryClass;
        boolean robolectric;
        // Catching Throwable turns linkage errors into an absent class, not a failed class load.
        try {
            memoryClass = Class.forName("libcore.io.Memory");
        } catch (Throwable unused) {
            memoryClass = null;
        }
        androidMemoryClass = memoryClass;
        try {
            robolectric = Class.forName("org.robolectric.Robolectric") != null;
        } catch (Throwable unused2) {
            robolectric = false;
        }
        robolectricPresent = robolectric;
    }

    public static boolean isAndroidRuntime() {
        return androidMemoryClass != null && !robolectricPresent;
    }
}
