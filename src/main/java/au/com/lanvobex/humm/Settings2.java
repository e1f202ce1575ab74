package au.com.lanvobex.humm;

/**
 * The asset-pack extraction settings an AccountSession is made with.
 */
public final class Settings2 {
}
