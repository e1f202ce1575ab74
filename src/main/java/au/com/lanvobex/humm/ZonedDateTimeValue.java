package au.com.lanvobex.humm;

/**
 * Base for a date-time with an offset and a zone, built on a local date-time.
 */
public abstract class ZonedDateTimeValue<D extends ChronoLocalDateValue> extends TemporalBase
    implements Temporal, Comparable<ZonedDateTimeValue<?>> {

  public abstract ZoneOffset getOffset();

  public abstract ZoneId getZone();

  public abstract ChronoLocalDateTimeValue<D> getDateTime();

  @Override
  public int get(TemporalField field) {
    if (field instanceof ChronoField) {
      switch ((ChronoField)field) {
        // Epoch seconds do not fit in an int, so only getLong returns them.
        case INSTANT_SECONDS: throw new DecodeException("Field too large for an int: " + ((Object)field));
        case OFFSET_SECONDS: return getOffset().totalSeconds;
      }
      // Every other ChronoField comes from the local date-time alone.
      return getDateTime().get(field);
    }
    return super.get(field);
  }

  @Override
  public long getLong(TemporalField field) {
    if (field instanceof ChronoField) {
      switch ((ChronoField)field) {
        case INSTANT_SECONDS: return toEpochSecond();
        case OFFSET_SECONDS: return getOffset().totalSeconds;
      }
      return getDateTime().getLong(field);
    }
    // Fields outside ChronoField compute their own value from this object.
    return field.getFrom(this);
  }

  /**
   * Checks if this date-time is equal to another date-time.
   * Two values are equal when {@link #compareTo} returns zero.
   *
   * @param obj  the object to check, null returns false
   * @return true if this is equal to the other date-time
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof ZonedDateTimeValue) {
      return compareTo((ZonedDateTimeValue<?>) obj) == 0;
    }
    return false;
  }

  /**
   * A hash code for this date-time.
   *
   * @return a suitable hash code
   */
  @Override
  public int hashCode() {
    // Equal values share date-time, zone and offset, so this agrees with equals. The zone hash is
    // rotated so it does not simply cancel against the date-time hash under XOR.
    return getDateTime().hashCode() ^ getOffset().totalSeconds ^ Integer.rotateLeft(getZone().hashCode(), 3);
  }

  /**
   * Outputs the local date-time followed by the offset id.
   * The zone is appended in square brackets when it is not the offset itself.
   *
   * @return the formatted date-time, not null
   */
  @Override
  public String toString() {
    String str = getDateTime().toString() + getOffset().id;
    if (getOffset() != getZone()) {
      str += '[' + getZone().toString() + ']';
    }
    return str;
  }

  /**
   * Gets the range of valid values for the specified field.
   * The instant and offset fields report their own range, other date-time fields
   * use the local date-time, and non-date-time fields refine the range themselves.
   *
   * @param field  the field to query the range for, not null
   * @return the range of valid values for the field, not null
   */
  @Override
  public ValueRange range(TemporalField field) {
    if (field instanceof ChronoField) {
      // These two ranges do not depend on the local date-time.
      if (field == ChronoField.INSTANT_SECONDS || field == ChronoField.OFFSET_SECONDS) {
        return field.range();
      }
      return getDateTime().range(field);
    }
    return field.rangeRefinedBy(this);
  }

  /**
   * Queries this date-time using the specified query.
   * Zone, chronology, precision, offset, local date and local time queries are
   * answered here; all other queries are passed to the base class.
   *
   * @param <R> the type of the result
   * @param query  the query to invoke, not null
   * @return the query result, null may be returned (defined by the query)
   */
  @Override
  @SuppressWarnings("unchecked")
  public <R> R query(DateTimeFormatSpec<R> query) {
    if (query == TemporalQueries.ZONE_ID || query == TemporalQueries.ZONE) {
      return (R) getZone();
    } else if (query == TemporalQueries.CHRONO) {
      return (R) getLocalDate().getChronology();
    } else if (query == TemporalQueries.PRECISION) {
      return (R) ChronoUnit.NANOS;
    } else if (query == TemporalQueries.OFFSET) {
      return (R) getOffset();
    } else if (query == TemporalQueries.LOCAL_DATE) {
      // The local date is rebuilt from its epoch day through ExpiryDate, so the result is not the
      // D instance itself.
      return (R) ExpiryDate.of(getLocalDate().toEpochDay());
    } else if (query == TemporalQueries.LOCAL_TIME) {
      return (R) getLocalTime();
    }
    return super.query(query);
  }

  /**
   * Compares this date-time to another date-time.
   * <p>
   * The comparison is based on the instant, then the nano-of-second,
   * the local date-time, the zone ID and the chronology.
   *
   * @param o  the other date-time to compare to, not null
   * @return the comparator value, negative if less, positive if greater
   */
  @Override
  public int compareTo(ZonedDateTimeValue<?> o) {
    // The instant is compared first, so values at the same moment in different zones sort
    // together. The later ties reach down to the chronology, so zero means fully matching values,
    // which equals relies on.
    int cmp = ObjectUtils.compare(toEpochSecond(),  o.toEpochSecond());
    if (cmp == 0) {
      // The difference cannot overflow: both nanos lie in 0..999,999,999, so it stays within plus
      // or minus 999,999,999.
      cmp = getLocalTime().nano - o.getLocalTime().nano;
      if (cmp == 0) {
        cmp = getDateTime().compareTo(o.getDateTime());
        if (cmp == 0) {
          cmp = getZone().getId().compareTo(o.getZone().getId());
          if (cmp == 0) {
            cmp = getLocalDate().getChronology().compareTo(o.getLocalDate().getChronology());
          }
        }
      }
    }
    return cmp;
  }

  /**
   * Returns an adjusted copy of this date-time.
   * The adjuster is applied to this date-time and the result is converted
   * back through the chronology of the local date.
   *
   * @param adjuster the adjuster to use, not null
   * @return a {@code ZonedDateTimeValue} based on {@code this} with the adjustment made, not null
   */
  @SuppressWarnings("unchecked")
  @Override
  public ZonedDateTimeValue<D> with(Normalizer adjuster) {
    // The adjusted result is passed through the local date's chronology so the returned value
    // keeps the D type.
    return getLocalDate().getChronology().ensureChronoZonedDateTime(adjuster.normalize(this));
  }

  @SuppressWarnings("unchecked")
  public D getLocalDate() {
    return getDateTime().getDate();
  }

  public LocalTime getLocalTime() {
    return getDateTime().getLocalTime();
  }

  /**
   * Returns a copy of this date-time with the specified field set to a new value.
   *
   * @param field  the field to set in the returned date-time, not null
   * @param newValue  the new value of the field in the returned date-time
   * @return a {@code ZonedDateTimeValue} based on {@code this} with the specified field set, not null
   */
  @Override
  public abstract ZonedDateTimeValue<D> withField(TemporalField field, long newValue);

  @Override
  public abstract ZonedDateTimeValue<D> plus(long amountToAdd, TemporalUnit unit);

  /**
   * Returns a copy of this date-time with the specified amount subtracted,
   * converted back through the chronology of the local date.
   *
   * @param amountToSubtract  the amount to subtract, measured in terms of the unit
   * @param unit  the unit that the amount is measured in, not null
   * @return a {@code ZonedDateTimeValue} based on this date-time with the amount subtracted, not null
   */
  @SuppressWarnings("unchecked")
  @Override
  public ZonedDateTimeValue<D> minus(long amountToSubtract, TemporalUnit unit) {
    // The base class does the subtraction; the result is then converted back through the
    // chronology like with().
    return getLocalDate().getChronology().ensureChronoZonedDateTime(super.minus(amountToSubtract, unit));
  }

  // Seconds since the epoch, corrected by the offset.
  public long toEpochSecond() {
    // Example: epoch day 1 at 01:00 with offset +10:00 gives 86400 + 3600 - 36000 = 54000. The
    // offset is subtracted because local time is ahead of UTC by that amount.
    long epochDay = getLocalDate().toEpochDay();
    long secs = epochDay * 86400 + getLocalTime().toSecondOfDay();
    secs -= getOffset().totalSeconds;
    return secs;
  }

  public abstract ZonedDateTimeValue<D> withZoneSameLocal(ZoneId zone);

  public abstract ZonedDateTimeValue<D> withZoneSameInstant(ZoneId zone);
}
