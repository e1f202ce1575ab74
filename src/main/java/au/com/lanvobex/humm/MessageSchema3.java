/*
 * Operations on message objects: an initialisation check, builder creation, merging, conversion to
 * immutable form and access to their map contents.
 */
package au.com.lanvobex.humm;

import java.util.Map;

public interface MessageSchema3 {

    boolean isInitialized(Object message);

    Object newBuilder(Object message);

    Object merge(Object message, Object other);

    Object toImmutable(Object message);

    MapEntry.Metadata<?, ?> getBuilderMap(Object message);

    Map<?, ?> mapOfLite(Object message);

    Map<?, ?> mapOf(Object message);
}
