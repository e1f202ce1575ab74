package au.com.lanvobex.humm;

import java.nio.charset.Charset;

/**
 * The charset the copied protobuf runtime code reads and writes text in.
 */
public final class Encodings {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private Encodings() {
    }
}
