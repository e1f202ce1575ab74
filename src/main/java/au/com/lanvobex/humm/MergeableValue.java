package au.com.lanvobex.humm;

/**
 * The value a ComparableValue gives when two values are merged; it declares no members of its
 * own.
 */
public interface MergeableValue {
}
