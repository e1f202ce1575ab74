/*
 * Drives an optional NFC chip-reading step of an identity journey with the ReadID library.
 * startNfc reads the next required action and the extracted document fields from an upload
 * response. It checks that the ReadID NFC activity class is present, that the base URL exists and
 * is not plain http, and that NFC is on, then launches the ReadID activity with request code 99.
 * handleNfcResult takes that activity's result and either calls onProceed or goes through skipNfc,
 * which posts a skip request for the journey and then reports the failure through onResult. Both
 * paths hand back nextRequiredAction, which startNfc must set first.
 */
package au.com.lanvobex.humm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.util.Log
import au.com.lanvobex.humm.RequiredAction.Action as RequiredAction
import com.renvovo.idscan.bento.enterprice.ResponseUpload
import com.readid.core.ReadID
import com.readid.core.configuration.Configuration
import com.readid.core.configuration.DateFormat
import com.readid.core.configuration.DocumentType
import com.readid.core.configuration.NFCConfiguration
import com.readid.core.configuration.NFCResultMode
import com.readid.core.results.ErrorCode
import com.readid.core.results.ICAONFCAccessKey
import com.readid.nfc.results.NFCResult

class NfcFlowHandler(
    private val activity: Activity,
    @JvmField val client: EnterpriseConfig,
    @JvmField val journeyId: String,
) {
    /**
     * Set only by startNfc; reading it earlier, in skipNfc or handleNfcResult, throws
     * UninitializedPropertyAccessException, so startNfc must run before any result is handled.
     */
    lateinit var nextRequiredAction: RequiredAction

    /**
     * Builds the ReadID session configuration for startNfc's intent; the service path is appended
     * to client.baseUrl, and the access key joins the journey id and the credential token with a
     * colon.
     */
    fun buildReadIdConfiguration(): Configuration {
        return Configuration().apply {
            setBaseUrl("${client.baseUrl}/idscanenterprisesvc/odata/v1/ODataServlet/")
            setAccessKey("$journeyId:${client.credentials?.token}")
            // YYMMDD matches the date strings buildNfcConfiguration derives for the chip access
            // key.
            setDateFormat(DateFormat.YYMMDD)
            setPinningEnabled(false)
        }
    }

    /**
     * Returns Any because it yields either an NFCConfiguration on success or an ErrorResult on
     * failure; startNfc branches on the runtime type.
     */
    fun buildNfcConfiguration(response: ResponseUpload): Any {
        val documentNumber: String? = response.entryData?.get("ExtractedFields.DocumentNumber")
        // Dates arrive as yyyy-MM-dd and are turned into YYMMDD
        val birthDate: String? = response.entryData?.get("ExtractedFields.BirthDate")
            ?.drop(2)
            ?.replace("-", "")
        // Same conversion as the birth date: for example 2031-12-04 drops to 31-12-04 and then
        // becomes 311204.
        val expiryDate: String? = response.entryData?.get("ExtractedFields.ExpiryDate")
            ?.drop(2)
            ?.replace("-", "")
        // Logs only whether each field is present, never the values themselves.
        Logger.debug(FlowConstants.TAG,
            "handleResponse -> documentNumber present: ${!documentNumber.isNullOrEmpty()}" +
            " -> DOB present: ${!birthDate.isNullOrEmpty()}" +
            " -> expiryDate present: ${!expiryDate.isNullOrEmpty()}"
        )
        // Any missing or empty field fails with UNKNOWN_ERROR before the document type is looked
        // at, so a missing date takes precedence over an unsupported type.
        if (documentNumber.isNullOrEmpty() || birthDate.isNullOrEmpty() || expiryDate.isNullOrEmpty()) {
            return ErrorResult(ErrorCode.UNKNOWN_ERROR.name, "Access data is null or empty")
        }
        // Matches exact strings only; any other value, or a missing type, returns a
        // NOT_SUPPORTED_DOCUMENT ErrorResult through the elvis.
        val documentType = when (response.entryData?.get("ExtractedFields.DocumentType")) {
            "Passport" -> DocumentType.PASSPORT
            "Visa" -> DocumentType.VISA
            "National Identification Card" -> DocumentType.ID_CARD
            "Driving License" -> DocumentType.DRIVERS_LICENSE
            else -> null
        } ?: return ErrorResult(ErrorCode.NOT_SUPPORTED_DOCUMENT.name, "Unsupported Document Type")
        return NFCConfiguration().apply {
            // The ICAO access key combines the three fields checked above with the mapped document
            // type.
            setNFCAccessKey(ICAONFCAccessKey(documentNumber, birthDate, expiryDate, documentType))
            // The ReadID result screens are switched off and the result mode is NONE; the outcome
            // is read back in handleNfcResult instead.
            setShowVerificationResultEnabled(false)
            setShowFaceImageEnabled(false)
            setShowSecurityResultEnabled(false)
            setNFCResultMode(NFCResultMode.NONE)
        }
    }

    /**
     * Sorts each ReadID error code into a result class: DOCUMENT_EXPIRED to ExpiredResult; the
     * five connection, server, authorization, session and timeout codes to ConnectionErrorResult;
     * CANCELED to CanceledResult; all others to ErrorResult. The enum name becomes the result
     * code, which lets shouldSkipNfc turn it back into an ErrorCode. The when has no else, so it
     * must list every ErrorCode constant.
     */
    fun mapErrorResult(code: ErrorCode, message: String): FlowResult {
        return when (code) {
            ErrorCode.DOCUMENT_EXPIRED -> ExpiredResult(code.name, message)
            ErrorCode.CONNECTION_ERROR -> ConnectionErrorResult(ErrorCode.CONNECTION_ERROR.name, message)
            ErrorCode.SERVER_ERROR -> ConnectionErrorResult(ErrorCode.SERVER_ERROR.name, message)
            ErrorCode.AUTHORIZATION_ERROR -> ConnectionErrorResult(ErrorCode.AUTHORIZATION_ERROR.name, message)
            ErrorCode.SESSION_EXPIRED -> ConnectionErrorResult(ErrorCode.SESSION_EXPIRED.name, message)
            ErrorCode.BACKGROUND_TIMEOUT -> ConnectionErrorResult(ErrorCode.BACKGROUND_TIMEOUT.name, message)
            ErrorCode.CANCELED -> CanceledResult(code.name, message)
            ErrorCode.UNKNOWN_ERROR -> ErrorResult(ErrorCode.UNKNOWN_ERROR.name, message)
            ErrorCode.NFC_ACCESS_CONTROL_ERROR -> ErrorResult(ErrorCode.NFC_ACCESS_CONTROL_ERROR.name, message)
            ErrorCode.PASSIVE_AUTHENTICATION_ERROR -> ErrorResult(ErrorCode.PASSIVE_AUTHENTICATION_ERROR.name, message)
            ErrorCode.CLONE_DETECTION_ERROR -> ErrorResult(ErrorCode.CLONE_DETECTION_ERROR.name, message)
            ErrorCode.NFC_ERROR -> ErrorResult(ErrorCode.NFC_ERROR.name, message)
            ErrorCode.NOT_SUPPORTED_DOCUMENT -> ErrorResult(ErrorCode.NOT_SUPPORTED_DOCUMENT.name, message)
            ErrorCode.NO_CHIP -> ErrorResult(ErrorCode.NO_CHIP.name, message)
            ErrorCode.UNKNOWN_DOCUMENT -> ErrorResult(ErrorCode.UNKNOWN_DOCUMENT.name, message)
        }
    }

    /**
     * Handles the ReadID activity's result; a call with any request code other than the 99 used by
     * startNfc is ignored and no callback fires.
     */
    fun handleNfcResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: NfcResultListener,
    ) {
        Logger.debug(FlowConstants.TAG, "responseHandler() -> resultCode:$resultCode")
        if (requestCode == 99) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The result and the error map are both read from ReadID itself, and
                    // clearAllData wipes them at the end of this branch.
                    val result: NFCResult? = ReadID.getResult(NFCResult::class.java, data)
                    val errors: Map<ErrorCode, String> = ReadID.getErrors()

                    Logger.debug(FlowConstants.TAG,
                        "responseHandler() -> ReadID Session is null : " +
                        "${result?.readIDSession == null}"
                    )
                    Logger.debug(FlowConstants.TAG,
                        "responseHandler() -> Document content is null : " +
                        "${result?.readIDSession?.documentContent == null}"
                    )
                    val faceImages = result?.readIDSession?.documentContent?.faceImages
                    Logger.debug(FlowConstants.TAG,
                        "responseHandler() -> Document content face Images:  $faceImages"
                    )

                    // Chip content with no face images is treated like a user cancel, even though
                    // the result code is RESULT_OK.
                    if (faceImages?.isNotEmpty() == true) {
                        when {
                            errors.isNotEmpty() -> {
                                // The map is non-empty here, so this always yields a result; only
                                // the first entry in the map's iteration order decides the
                                // outcome, and any other errors are ignored.
                                val errorResult = errors.entries.firstOrNull()?.let {
                                    mapErrorResult(it.key, it.value)
                                }
                                val errorCode = errorResult?.code()
                                when {
                                    errorCode == null -> {
                                        skipNfc(callback, errorResult)
                                    }
                                    // Codes that shouldSkipNfc maps to false (DOCUMENT_EXPIRED,
                                    // PASSIVE_AUTHENTICATION_ERROR, CLONE_DETECTION_ERROR) fall
                                    // through to onProceed, so the flow continues despite them;
                                    // every other code posts a skip.
                                    shouldSkipNfc(errorCode) -> {
                                        skipNfc(callback, errorResult)
                                    }
                                    else -> {
                                        callback.onProceed(nextRequiredAction)
                                    }
                                }
                            }
                            else -> {
                                Logger.debug(FlowConstants.TAG,
                                    "responseHandler() -> resultCode:$resultCode -> Success"
                                )
                                callback.onProceed(nextRequiredAction)
                            }
                        }
                    } else {
                        skipNfc(callback, ErrorResult(ErrorCode.CANCELED.name, "Canceled by User"))
                        Logger.debug(FlowConstants.TAG,
                            "responseHandler() -> resultCode:$resultCode -> Cancelled by User"
                        )
                    }
                    // Runs after both face-image branches but only for RESULT_OK; the canceled and
                    // unknown-result branches do not call it.
                    ReadID.clearAllData()
                }
                Activity.RESULT_CANCELED -> {
                    Logger.debug(FlowConstants.TAG,
                        "responseHandler() -> resultCode:$resultCode -> Cancelled by User"
                    )
                    skipNfc(callback, ErrorResult(ErrorCode.CANCELED.name, "Canceled by User"))
                }
                else -> {
                    Logger.debug(FlowConstants.TAG,
                        "responseHandler() -> resultCode:$resultCode -> Unknown Reason"
                    )
                    // Any result code other than OK or CANCELED is reported as UNKNOWN_ERROR.
                    skipNfc(callback, ErrorResult(ErrorCode.UNKNOWN_ERROR.name, "No NFC DATA Acquired"))
                }
            }
        }
    }

    /**
     * error must be an exact ErrorCode name, or valueOf throws IllegalArgumentException. For
     * example, SERVER_ERROR gives true and CLONE_DETECTION_ERROR gives false.
     */
    fun shouldSkipNfc(error: String): Boolean {
        val skip = when (ErrorCode.valueOf(error)) {
            ErrorCode.CANCELED -> true
            ErrorCode.DOCUMENT_EXPIRED -> false
            ErrorCode.CONNECTION_ERROR -> true
            ErrorCode.SERVER_ERROR -> true
            ErrorCode.AUTHORIZATION_ERROR -> true
            ErrorCode.SESSION_EXPIRED -> true
            ErrorCode.BACKGROUND_TIMEOUT -> true
            ErrorCode.UNKNOWN_ERROR -> true
            ErrorCode.NFC_ACCESS_CONTROL_ERROR -> true
            ErrorCode.PASSIVE_AUTHENTICATION_ERROR -> false
            ErrorCode.CLONE_DETECTION_ERROR -> false
            ErrorCode.NOT_SUPPORTED_DOCUMENT -> true
            ErrorCode.NO_CHIP -> true
            ErrorCode.NFC_ERROR -> true
            ErrorCode.UNKNOWN_DOCUMENT -> true
        }
        Logger.debug(FlowConstants.TAG,
            "shouldSkipNFC() -> error:$error -> calling skip endpoint:$skip"
        )
        return skip
    }

    /**
     * Posts a skip request for the journey, then passes flowResult to the listener's onResult. A
     * null flowResult sends an empty message and is reported as UNKNOWN_ERROR with an empty
     * message.
     */
    fun skipNfc(callback: NfcResultListener, flowResult: FlowResult?) {
        Logger.debug(FlowConstants.TAG,
            "skipNfcCalled -> Called -> errorCode:${flowResult?.code()} message:${flowResult?.message()}"
        )
        val message = flowResult?.message() ?: ""
        // onSuccess and onError both report the same flowResult, so the listener cannot tell
        // whether the skip request itself succeeded; only the log line differs.
        val resultCallback = object : ResultCallback {
            override fun onSuccess(data: Any?) {
                handleSuccess()
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                Logger.debug(FlowConstants.TAG, "skipNfcCalled -> Error -> Code: $errorCode -> Message: $errorMessage")
                callback.onResult(flowResult ?: ErrorResult(ErrorCode.UNKNOWN_ERROR.name, ""), nextRequiredAction)
            }

            fun handleSuccess() {
                Logger.debug(FlowConstants.TAG, "skipNfcCalled -> Success")
                callback.onResult(flowResult ?: ErrorResult(ErrorCode.UNKNOWN_ERROR.name, ""), nextRequiredAction)
            }
        }
        if (client.debugEnabled) Log.d(EnterpriseConfig.TAG, "skipNfc -> Started")
        // A missing token throws here, before any request is queued, so the listener is never
        // called in that case.
        val token = client.credentials?.token
            ?: throw IllegalArgumentException("80001: Invalid argument: Credentials were not provided")
        // The token goes both as its own argument and inside a token=... string; the call is
        // enqueued with an UploadCallback that is given resultCallback.
        client.mEnterpriseAPI.skip(token, "token=$token", UploadRequest(journeyId, message))
            .enqueue(UploadCallback(client, journeyId, message, resultCallback))
    }

    /**
     * Sets nextRequiredAction first, falling back to None when the response has no
     * NextRequiredAction entry, so every later path can pass it to the listener.
     */
    fun startNfc(response: ResponseUpload, callback: NfcResultListener) {
        (response.entryData?.get("NextRequiredAction")
            ?.let { au.com.lanvobex.humm.RequiredAction.parse(it).action } ?: RequiredAction.None)
            .also { nextRequiredAction = it }
        // Checks by reflection whether the ReadID NFC activity is on the classpath, so a build
        // without that library skips NFC instead of crashing on launch.
        val hasDependencyFlag: Boolean = try {
            Class.forName("com.readid.nfc.activities.NFCActivity")
            Logger.debug(FlowConstants.TAG, "hasDependency -> True")
            true
        } catch (e: ClassNotFoundException) {
            Logger.debug(FlowConstants.TAG, "hasDependency -> False")
            false
        }
        val baseUrl = client.baseUrl
        when {
            !hasDependencyFlag -> {
                skipNfc(callback, ErrorResult(null, "NFC dependency not included"))
            }
            baseUrl == null -> {
                skipNfc(callback, ErrorResult(ErrorCode.CONNECTION_ERROR.name, "No Base URL"))
            }
            baseUrl.startsWith("http://") -> {
                skipNfc(callback, ErrorResult(ErrorCode.CONNECTION_ERROR.name, "HTTP not allowed"))
            }
            else -> {
                val nfcAdapter = (activity.getSystemService(Context.NFC_SERVICE)
                    as NfcManager).defaultAdapter
                when {
                    // A device with no adapter and one with NFC switched off are both reported as
                    // NFC_ACCESS_CONTROL_ERROR.
                    nfcAdapter == null || !nfcAdapter.isEnabled -> {
                        skipNfc(callback, ErrorResult(ErrorCode.NFC_ACCESS_CONTROL_ERROR.name,
                            "Device does not support NFC")
                        )
                    }
                    else -> {
                        when (val nfcConfig = buildNfcConfiguration(response)) {
                            is NFCConfiguration -> {
                                Logger.debug(FlowConstants.TAG, "startActivityForResult -> NFCActivity")
                                ReadID.createIntent(activity,
                                    buildReadIdConfiguration(), null, nfcConfig
                                ).let {
                                    // Request code 99 is the value handleNfcResult checks for, so
                                    // the activity's outcome is routed there.
                                    activity.startActivityForResult(it, 99)
                                }
                            }
                            is ErrorResult -> skipNfc(callback, nfcConfig)
                            else -> skipNfc(callback, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * onProceed is called when the NFC step ends without a skip; onResult follows a skip request
     * and carries the failure that caused it.
     */
    interface NfcResultListener {
        fun onResult(flowResult: FlowResult, nextRequiredAction: RequiredAction)
        fun onProceed(nextRequiredAction: RequiredAction)
    }
}
