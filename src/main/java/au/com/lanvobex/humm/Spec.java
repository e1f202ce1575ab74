package au.com.lanvobex.humm;

/**
 * The spec a SpecHolder is made with; it declares no members of its own.
 */
public interface Spec {
}
