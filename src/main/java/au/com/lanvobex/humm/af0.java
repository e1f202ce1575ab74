/*
 * Reports whether a class extends cf0 and, for such classes, gets its kg0 by calling j with
 * BUILD_MESSAGE_INFO on the object cf0.n returns for it.
 */
package au.com.lanvobex.humm;

public final class af0 implements jg0 {
    public static final af0 a = new af0();

    @Override
    public final boolean a(Class<?> cls) {
        return cf0.class.isAssignableFrom(cls);
    }

    @Override
    public final kg0 b(Class<?> cls) {
        if (!cf0.class.isAssignableFrom(cls)) {
            String name = cls.getName();
            throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
        }
        try {
            return (kg0) cf0.n(cls.asSubclass(cf0.class)).j(cf0.d.BUILD_MESSAGE_INFO, null, null);
        } catch (Exception e) {
            String name2 = cls.getName();
            throw new RuntimeException(name2.length() != 0 ? "Unable to get message info for ".concat(name2) : new String("Unable to get message info for "), e);
        }
    }
}
