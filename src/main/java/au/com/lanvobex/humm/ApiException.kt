package au.com.lanvobex.humm

/**
 * ApiException is the name several callers give ApiHttpException (an HttpException carrying the
 * parsed {Code, Message} error body).
 */
typealias ApiException = ApiHttpException
