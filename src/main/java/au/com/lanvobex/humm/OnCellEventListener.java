/*
 * Callback for a cell event with two int arguments, returning a boolean.
 */
package au.com.lanvobex.humm;

public interface OnCellEventListener {
    boolean onCellEvent(CellEvent cell, int field, int event);
}
