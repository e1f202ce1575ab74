package au.com.lanvobex.humm

/**
 * The local copy of the saved billers and the bills (BPayService caches what the payments API
 * returns). Changes go through edit, one at a time; the lists read back are snapshots.
 */
class BillerDao {
    private val billerStore = mutableListOf<Biller>()
    private val billStore = mutableListOf<Bill>()

    val billers: List<Biller>
        get() = synchronized(this) { billerStore.toList() }

    val bills: List<Bill>
        get() = synchronized(this) { billStore.toList() }

    fun edit(block: (BillerDao) -> Unit) {
        synchronized(this) { block(this) }
    }

    /** Replaces every stored biller. */
    fun storeBillers(billers: List<Biller>) {
        billerStore.clear()
        billerStore.addAll(billers)
    }

    /** Replaces every stored bill. */
    fun storeBills(bills: List<Bill>) {
        billStore.clear()
        billStore.addAll(bills)
    }

    fun deleteBiller(billerId: String) {
        billerStore.removeAll { it.id == billerId }
    }
}
