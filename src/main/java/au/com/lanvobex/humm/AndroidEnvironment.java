package au.com.lanvobex.humm;

public final class AndroidEnvironment {
    public static final Class<?> androidMemoryClass;
    public static final boolean robolectricPresent;

    static {
        Class<?> androidMemoryClass2;
        boolean robolectricPresent2;
        try {
            androidMemoryClass2 = Class.forName("libcore.io.Memory");
        } catch (Throwable unused) {
            androidMemoryClass2 = null;
        }
        androidMemoryClass = androidMemoryClass2;
        try {
            robolectricPresent2 = Class.forName("org.robolectric.Robolectric") != null;
        } catch (Throwable unused2) {
            robolectricPresent2 = false;
        }
        robolectricPresent = robolectricPresent2;
    }

    public static boolean isAndroidRuntime() {
        return androidMemoryClass != null && !robolectricPresent;
    }
}
