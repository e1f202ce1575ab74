package au.com.lanvobex.humm;

/**
 * The connected remote session RemoteCallbackBase hands out; it declares no members of its own.
 */
public interface RemoteSession {
}
