package au.com.lanvobex.humm;

/**
 * A list row handed to a ViewBinder; rows of a ListAdapter are ItemViewHolders, which find their
 * views (ViewFinder).
 */
public interface ViewHolder {
}
