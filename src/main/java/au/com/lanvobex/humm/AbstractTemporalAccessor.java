/*
 * Supplies default range, query and get behaviour for temporal accessors, while subclasses provide
 * isSupported and getValue. get checks the subclass's raw value against the range from range, so
 * an unsupported field fails before its value is used.
 */
package au.com.lanvobex.humm;
import org.threeten.bp.temporal.ValueRange;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.ChronoField;

public abstract class AbstractTemporalAccessor implements TemporalAccessor {

    @Override
    public ValueRange range(TemporalField field) {
        // A ChronoField takes its range from the field itself, but only if the subclass supports
        // it; other field types work out their own range against this object.
        if (field instanceof ChronoField) {
            if (isSupported(field)) {
                return field.range();
            }
            throw new DecodeException("Unsupported field: " + field);
        }
        return field.rangeRefinedBy(this);
    }

    @Override
    public <R> R query(TemporalQuery<R> query) {
        // Zone id, chronology and precision queries answer null; every other query reads itself
        // from this object.
        if (query == TemporalQueries.ZONE_ID || query == TemporalQueries.CHRONOLOGY ||
                query == TemporalQueries.PRECISION) {
            return null;
        }
        return query.queryFrom(this);
    }

    @Override
    public int get(TemporalField field) {
        return range(field).checkValidIntValue(getValue(field), field);
    }

}
