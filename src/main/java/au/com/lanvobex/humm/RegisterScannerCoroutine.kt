/*
 * Prepares the ID-scanning SDK and connects a controller to its recognition broadcasts.
 * registerScanner first sets the controller's listener. While uploadInProgress is false, it runs
 * one-time setup on the IO dispatcher: a console log sink, options read from a JSON asset, cache
 * and IDES paths stored in Logger and SdkPaths, and finally IDES.init. It then sets
 * uploadInProgress so later calls skip setup. Every call also registers the controller's
 * documentListener for the request-finished action and marks scanCompleted.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.wellenix.ides.IDES
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

class RegisterScannerCoroutine(private val service: IdScanController,
                               receiver: IdScanListener) {
    private val receiver: IdScanListener = receiver

    val applicationName = "MJCS_SDK"

    suspend fun registerScanner() {
        service.listener = receiver
        if(!service.uploadInProgress) {
            // one-time SDK setup, done off the calling thread
            withContext(Dispatchers.IO) {
                val context = service.app.context
                try {
                    // A NoClassDefFoundError raised here is swallowed, so setup continues without
                    // the console sink.
                    Logger.logSink = CompositeLogger(arrayListOf<LogSink>().apply {
                        addAll(arrayOf(ConsoleLogSink(applicationName)))
                    })
                } catch (e: NoClassDefFoundError) {}
                val configuration = Configuration2()
                // The asset's lines are joined with no separators and parsed as one JSON object.
                // Any option key that is absent leaves Configuration2's value unchanged. A missing
                // or unreadable asset, or malformed JSON, skips the remaining options without
                // failing setup.
                try {
                    val builder = StringBuilder()
                    val fis = context.assets.open("mjcsconfig.properties")
                    val reader = BufferedReader(InputStreamReader(fis))
                    reader.use {
                        it.lineSequence().forEach {
                            builder.append(it)
                        }
                    }
                    reader.close()
                    val rootObject = JSONObject(builder.toString())
                    if (rootObject.has("mjcsApiLogoShow")) {
                        configuration.apiLogoShow = rootObject.getBoolean("mjcsApiLogoShow")
                    }
                    if (rootObject.has("mjcsApiMode")) {
                        configuration.apiMode = rootObject.getBoolean("mjcsApiMode")
                    }
                    if (rootObject.has("mjcsOverrideDocumentScannerCancel")) {
                        configuration.overrideDocumentScannerCancel =
                            rootObject.getBoolean("mjcsOverrideDocumentScannerCancel")
                    }
                } catch (e: IOException) {
                } catch (e: JSONException) {/*skip file*/
                }
                Logger.configuration = configuration
                //setup for scanning
                val folder = if (configuration.apiMode) {
                    // When apiMode is true, the folder stays in internal storage. Otherwise the
                    // external files directory is used, or a private app directory when
                    // getExternalFilesDir returns null.
                    Logger.ensureDirectory(context.filesDir, applicationName)
                } else {
                    Logger.ensureDirectory(
                        context.getExternalFilesDir(null) ?: context.getDir("files", Context.MODE_PRIVATE),
                        applicationName)
                }
                Logger.cacheDir = folder
                Logger.ensureDirectory(folder,
                    applicationName)
                SdkPaths.idesDirectory = AssetUtils.getIdesDirectory(context)
                SdkPaths.assets = context.assets
                // The IDES path sits under the external files directory when one exists, and
                // otherwise under the directory that AssetUtils reports.
                val externalFilesDir = context.getExternalFilesDir(null)
                val file = if (externalFilesDir != null) {
                    File(externalFilesDir.path, "IDES")
                } else {
                    File(AssetUtils.getIdesDirectory(context), "IDES")
                }
                SdkPaths.idesPath = file.path
                IDES.init(context)
            }
            // This runs only after the IO block completes. If setup throws, the flag stays false
            // and the next call repeats setup.
            service.uploadInProgress = true
        }

        val context = service.app.context
        val filter = IntentFilter().apply {
            addAction("com.idscanbiometrics.idsmart.DocumentRecognitionService.requestFinished")
        }
        // This registration runs on every call, whether or not setup ran in this call.
        LocalBroadcastManager.getInstance(context).registerReceiver(service.documentListener, filter)
        service.scanCompleted = true
    }
}
