/*
 * Parcelable holder for the filter, sort order and paging values of a transaction request.
 */
package au.com.lanvobex.humm

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionRequest(
    val modeFilter: ProductMode,
    val statusFilter: StatusFilter,
    val sortOrder: SortOrder,
    val pageSize: Int,
    val pageIndex: Int
) : Parcelable
