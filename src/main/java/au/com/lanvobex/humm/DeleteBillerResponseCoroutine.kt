/*
 * Sets the view model's state to DELETED for a successful delete response; any other response is
 * thrown as an ApiException wrapping an HttpException.
 */
package au.com.lanvobex.humm

import retrofit2.HttpException
import retrofit2.Response

class DeleteBillerResponseCoroutine<T>(private val response: Response<T>, private val viewModel: EditSavedBillerViewModel) {
    fun run() {
        val billerGroupIdentifier = viewModel.state
        if (response.isSuccessful) {
            billerGroupIdentifier.value = EditBillersState.DELETED
        } else {
            throw ApiException(HttpException(response))
        }
    }
}
