/*
 * Combines several TypeAdapterFactory instances into one. Both supports and createAdapter scan the
 * array in order and defer to the first factory that accepts the class, so array order sets
 * priority.
 */
package au.com.lanvobex.humm;

public final class CompositeMessageFactory implements TypeAdapterFactory {

    public TypeAdapterFactory[] factories;

    @Override
    public final boolean supports(Class<?> messageClass) {
        // The field is public and reassignable; reading it once means a mid-scan reassignment
        // cannot switch arrays under the loop.
        TypeAdapterFactory[] snapshot = this.factories;

        for (int i = 0; i < snapshot.length; ++i) {
            TypeAdapterFactory f = snapshot[i];
            if (f.supports(messageClass)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final MessageInfo createAdapter(Class<?> messageClass) {
        TypeAdapterFactory[] candidates = this.factories;

        for (int i = 0; i < candidates.length; ++i) {
            TypeAdapterFactory f = candidates[i];
            if (f.supports(messageClass)) {
                return f.createAdapter(messageClass);
            }
        }

        // Reached only when no factory accepts the class; with an empty array, every call ends
        // here.
        String name = messageClass.getName();
        throw new UnsupportedOperationException("No factory is available for message type: " + name);
    }

    public CompositeMessageFactory(TypeAdapterFactory... factories) {

        this.factories = factories;
    }
}
