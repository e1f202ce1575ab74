package au.com.lanvobex.humm;

import org.threeten.bp.temporal.TemporalField;

/**
 * A threeten TemporalAccessor whose implementations give a field's value as getValue; getLong
 * reads it from there.
 */
public interface TemporalAccessor extends org.threeten.bp.temporal.TemporalAccessor {
    long getValue(TemporalField field);

    @Override
    default long getLong(TemporalField field) {
        return getValue(field);
    }
}
