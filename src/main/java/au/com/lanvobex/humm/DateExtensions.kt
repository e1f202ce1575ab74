package au.com.lanvobex.humm

import java.util.Date
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant

/**
 * The same moment as a threeten Instant, for time zone and calendar arithmetic.
 */
fun Date.toDateTime(): Instant = DateTimeUtils.toInstant(this)
