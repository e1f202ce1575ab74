package au.com.lanvobex.humm;

/**
 * A fragment that names the tag the customer journey screen shows it under.
 */
public interface TaggedFragment {
    String getFragmentTag();
}
