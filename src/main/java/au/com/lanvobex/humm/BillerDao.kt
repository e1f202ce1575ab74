package au.com.lanvobex.humm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The local copy of the saved billers and the bills (BPayService caches what the payments API
 * returns). Changes go through edit, one at a time; the lists read back are snapshots.
 */
class BillerDao {
    private val billerStore = mutableListOf<Biller>()
    private val billStore = mutableListOf<Bill>()

    private val billersData = MutableLiveData<List<Biller>>()

    /**
     * The saved billers, as the BPay home lists them: each change posts the new list.
     */
    val billers: LiveData<List<Biller>>
        get() = billersData

    private val billsData = MutableLiveData<List<Bill>>()

    /**
     * The stored bills, as the screens observe them: each storeBills posts the new list.
     */
    val bills: LiveData<List<Bill>>
        get() = billsData

    fun edit(block: (BillerDao) -> Unit) {
        synchronized(this) { block(this) }
    }

    /** Replaces every stored biller. */
    fun storeBillers(billers: List<Biller>) {
        billerStore.clear()
        billerStore.addAll(billers)
        billersData.postValue(billerStore.toList())
    }

    /** Replaces every stored bill. */
    fun storeBills(bills: List<Bill>) {
        billStore.clear()
        billStore.addAll(bills)
        billsData.postValue(billStore.toList())
    }

    fun deleteBiller(billerId: String) {
        billerStore.removeAll { it.id == billerId }
        billersData.postValue(billerStore.toList())
    }
}
