package au.com.lanvobex.humm;

/**
 * The options an ImageEncoder is given when it writes data to a file; they declare no members of
 * their own.
 */
public final class EncodeOptions {
}
