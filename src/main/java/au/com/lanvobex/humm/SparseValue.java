package au.com.lanvobex.humm;

/**
 * A value kept in a SparseArrayMap; copy() gives an independent copy for the map's clone().
 */
public interface SparseValue {
    SparseValue copy();
}
