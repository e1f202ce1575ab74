/*
 * Holds one static Random instance for callers to share.
 */
package au.com.lanvobex.humm;

import java.util.Random;

// Shared pseudo-random generator.
public final class SharedRandom {

    public static final Random random = new Random();
}
