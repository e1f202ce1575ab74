/*
 * Class with no members.
 */
package au.com.lanvobex.humm;

public final class Constants {}
