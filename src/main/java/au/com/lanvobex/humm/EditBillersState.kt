package au.com.lanvobex.humm

/**
 * The outcome of editing or deleting a saved biller.
 */
enum class EditBillersState {
    UPDATED,
    DELETED,
    ERROR
}
