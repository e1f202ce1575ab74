/*
 * An empty implementation of CallbackHost.Callback that adds no behaviour.
 */
package au.com.lanvobex.humm;

public final class DefaultCallback implements CallbackHost.Callback {}
