package au.com.lanvobex.humm;

/**
 * One cell whose field events OnCellEventListener receives.
 */
public final class Cell {
}
