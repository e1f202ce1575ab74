package au.com.lanvobex.humm

import retrofit2.Response

/**
 * True when the server answered with an error: a status outside 2xx, or an error body.
 */
fun Response<*>.isErrorResponse(): Boolean = !isSuccessful || errorBody() != null
