/*
 * The constructor takes a Spec but stores nothing, so instances carry no state.
 */
package au.com.lanvobex.humm;

public final class SpecHolder {
    public SpecHolder(Spec spec) {
    }
}
