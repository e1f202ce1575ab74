package au.com.lanvobex.humm

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Body of FlexiApi.moveRepayment: the new due date of the repayment.
 */
data class MoveRepaymentRequest(
    @SerializedName("NewDueDate") val date: Date
)
