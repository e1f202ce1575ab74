package au.com.lanvobex.humm;

import android.util.Log;

/**
 * The measurement code's log, one LogChannel per level, all under the tag "FA". The fields that
 * name one level (warning and warnings; error, errors and errorLog; sink and logger, the debug
 * channel) are the same channel.
 */
public final class MeasurementLog {
    public final LogChannel verbose = new LogChannel("FA", Log.VERBOSE);
    public final LogChannel info = new LogChannel("FA", Log.INFO);
    public final LogChannel warning = new LogChannel("FA", Log.WARN);
    public final LogChannel warnings = warning;
    public final LogChannel error = new LogChannel("FA", Log.ERROR);
    public final LogChannel errors = error;
    public final LogChannel errorLog = error;
    public final LogChannel sink = new LogChannel("FA", Log.DEBUG);
    public final LogChannel logger = sink;
}
