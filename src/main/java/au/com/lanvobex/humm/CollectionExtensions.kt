package au.com.lanvobex.humm

/**
 * True when the collection is there and holds at least one element (PendingPurchase.hasSchedule).
 */
fun <T> Collection<T>?.hasItems(): Boolean = this != null && this.isNotEmpty()
