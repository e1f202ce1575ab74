/*
 * Factory that supports no message type; createAdapter always throws, so callers must check
 * supports first.
 */
package au.com.lanvobex.humm;

public final class EmptyExtensionLookup implements TypeAdapterFactory {
    @Override
    public final boolean supports(Class<?> messageType) {
        return false;
    }

    @Override
    public final MessageInfo createAdapter(Class<?> messageType) {
        throw new IllegalStateException("This should never be called.");
    }
}
