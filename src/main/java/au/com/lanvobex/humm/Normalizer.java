/*
 * Single-method contract that turns one Temporal into another.
 */
package au.com.lanvobex.humm;
import org.threeten.bp.temporal.Temporal;

public interface Normalizer {

    Temporal normalize(Temporal temporal);
}
