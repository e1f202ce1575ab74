/*
 * Applies the temporal accessor and adjuster rules to the two eras. Only ChronoField.ERA is
 * supported, and its value is the constant's ordinal. Other ChronoFields throw, and fields of
 * other types resolve themselves against this era. Queries report ERAS as the precision and null
 * for chronology, zone, offset, date and time.
 */
package au.com.lanvobex.humm;
import org.threeten.bp.temporal.ValueRange;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.ChronoField;

/**
 * The two ISO eras: before and since the start of the common era.
 */
public enum IsoEra implements Era {
    /**
     * 'Before Common Era', with the ordinal zero.
     */
    BCE,
    /**
     * 'Common Era', with the ordinal one.
     */
    CE;

    @Override
    public long getValue(TemporalField field) {
        if (field == ChronoField.ERA) {
            // BCE reads as 0 and CE as 1, the same values adjustInto writes.
            return ordinal();
        } else if (field instanceof ChronoField) {
            throw new DecodeException("Unsupported field: " + field);
        }
        return field.getFrom(this);
    }

    @Override
    public Temporal adjustInto(Temporal temporal) {
        // Sets ERA on the target to this ordinal, e.g. CE writes 1; the target decides whether ERA
        // can be set.
        return temporal.with(ChronoField.ERA, ordinal());
    }

    @Override
    public ValueRange range(TemporalField field) {
        if (field == ChronoField.ERA) {
            return field.range();
        } else if (field instanceof ChronoField) {
            throw new DecodeException("Unsupported field: " + field);
        }
        return field.rangeRefinedBy(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.PRECISION) {
            return (R) ChronoUnit.ERAS;
        }
        return (query == TemporalQueries.CHRONOLOGY || query == TemporalQueries.ZONE ||
                query == TemporalQueries.ZONE_ID || query == TemporalQueries.OFFSET ||
                query == TemporalQueries.LOCAL_DATE || query == TemporalQueries.LOCAL_TIME) ? null : query.queryFrom(this);
    }

    @Override
    public boolean isSupported(TemporalField field) {
        if (field instanceof ChronoField) {
            return field == ChronoField.ERA;
        }
        // A null field returns false.
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public int get(TemporalField field) {
        // ERA skips the range check, since an ordinal here is only 0 or 1.
        return field == ChronoField.ERA ? ordinal() : range(field).checkValidIntValue(getValue(field), field);
    }

}
