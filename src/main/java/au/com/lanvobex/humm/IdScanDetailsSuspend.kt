/*
 * Suspend extension on FlexiApi that returns fetchIdScanDetails's result unchanged.
 */
package au.com.lanvobex.humm

suspend inline fun FlexiApi.getIdScanDetails(): IdScanDetails {
    return fetchIdScanDetails()
}
