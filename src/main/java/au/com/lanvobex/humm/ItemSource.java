package au.com.lanvobex.humm;

/**
 * A source of items; IdentityMapper maps its items to themselves.
 */
public interface ItemSource {
    /** One item of the source. */
    interface Item {
    }
}
