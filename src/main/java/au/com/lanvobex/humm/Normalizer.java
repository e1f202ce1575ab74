package au.com.lanvobex.humm;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface Normalizer {

    TemporalValue normalize(TemporalValue temporal);
}
