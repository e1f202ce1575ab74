package au.com.lanvobex.humm;

/**
 * A representation of a single point
 */
public class Point2 {
    // x & y coordinates of the point
    public float x;
    public float y;

    public boolean isMarked = false;

    /**
     * Constructor
     *
     * @param x coordinate of the point
     * @param y coordinate of the point
     */
    public Point2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
}
