/*
 * Wraps a native liveness-test library loaded over JNI and exposes it to the app as a singleton.
 * initAsync unpacks the bundled model zip into app storage on first run, builds a colour and a
 * greyscale RenderScript pipeline, then hands the model folder to nativeInit. Camera frames enter
 * through the public sendImage overloads, which drop frames while one is in flight, run the
 * pipeline chosen by lastAction and pass the result to native code. Native code calls back
 * onActionEvent, onAudit, onResultEvent and the other callbacks, which update aggregatedResult and
 * forward to the client callback. initAsync must finish before frames are sent, and startTest must
 * run before native result and audit events arrive.
 */
package com.wellenix.idfb.liveness

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.util.Base64
import au.com.lanvobex.humm.AssetInstaller
import au.com.lanvobex.humm.BicubicResizeScript
import au.com.lanvobex.humm.CoroutineManager
import au.com.lanvobex.humm.LivenessCallback
import au.com.lanvobex.humm.LivenessLogger
import au.com.lanvobex.humm.LivenessPreferences
import au.com.lanvobex.humm.RenderScriptGreyscale
import au.com.lanvobex.humm.RenderScriptPipeline
import au.com.lanvobex.humm.RenderScriptTranspose
import com.wellenix.idfb.liveness.models.Action
import com.wellenix.idfb.liveness.models.ActionResult
import com.wellenix.idfb.liveness.models.ActionResultState
import com.wellenix.idfb.liveness.models.AggregatedResult
import com.wellenix.idfb.liveness.models.Configuration
import com.wellenix.idfb.liveness.models.Error
import com.wellenix.idfb.liveness.models.Result
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object Liveness : CoroutineManager() {

    /**
     * Native entry points resolved from the library loaded in the init block; the setters push
     * test parameters into native state, and setConfiguration calls most of them in one pass.
     */
    external private fun nativeSetJumpChecker(allowed: Int, maxXDiff: Float, maxYDiff: Float)
    external private fun nativeStartTest()
    external private fun nativeInterruptTest()
    external private fun nativeSetSideAngle(angle: Float)
    external private fun nativeSetUpAngle(angle: Float)
    external private fun nativeSetDownAngle(angle: Float)
    external private fun nativeInit(path: String)
    external private fun nativeSetTimeout(timeout: Int)
    external private fun nativeSetMinTime(minTime: Int) // must be in millis
    external private fun nativeSetActions(numberOfActions: Int)
    external private fun nativeSetFrameRate(frameRate: Int)
    external private fun nativeSetMaxFail(numberOfMaxFailures: Int)
    external private fun nativeSetNumFaceMatchImages(numberOfFaceImages: Int)
    external private fun nativeSetPassFrames(passFrames: Int)
    external private fun nativeSetLoggingLevel(logLevel: Int)

    /**
     * The flag tells native code which pipeline produced the bitmap, so it matches the
     * TiltStraight choice made in the public sendImage overloads.
     */
    external private fun nativeSendImage(bitmap: Bitmap, isGreyscaled: Boolean)
    external private fun nativeSendImageYuv(byteArray: ByteArray, width: Int, height: Int)

    /**
     * Converts second-based settings to milliseconds, so an actionTimeout of 5 reaches
     * nativeSetTimeout as 5000.
     */
    private const val MILLISECOND = 1000
    private const val NANOSECONDS_TO_MS_DIVIDER = 1000000

    /**
     * Both pipelines are assigned only in initRenderScript, and reading either before that throws;
     * the frame paths reach them only after checkInitialization passes, which requires
     * initialization to have got past RenderScript setup.
     */
    internal lateinit var colored: RenderScriptPipeline
    internal lateinit var greyscaled: RenderScriptPipeline

    /**
     * Runs on first access to the object, so the JNI library is loaded before any external
     * function can be called.
     */
    init {
        System.loadLibrary("liveness-jni")
    }

    /**
     * Set by initAsync; every client notification uses a safe call, so events are silently dropped
     * while this is null.
     */
    internal var callback: LivenessCallback? = null

    /**
     * Becomes true only after nativeInit returns; checkInitialization relies on it, and it turns a
     * repeated init into a plain onInitialized call.
     */
    private var isLivenessInitialized: Boolean = false

    /**
     * Frame gate: it is checked and set inside a launchMain block and cleared when the async work
     * ends, so frames arriving while one is being processed are discarded rather than queued.
     */
    internal var isProcessing = false

    /** Collects the results of the current test */
    private lateinit var aggregatedResult: AggregatedResult

    /** Used in onActionEvent to tell sendImage if it needs to convert image to greyscale or not,
     * since whole library is using greyscale unless we're on Action.TiltStraight */
    internal var lastAction: Action = Action.NoAction

    internal val tag: String = Liveness::class.java.simpleName

    /**
     * Initialize Liveness library asynchronously.
     * @param context Android context
     * @param pathToAssets Full path to Liveness Models. If null, Liveness will try to load models from this project
     * @param callback check LivenessCallback implement logic
     */
    fun initAsync(context: Context, pathToAssets: String?, callback: LivenessCallback) {
        // Stored before the coroutine starts so that a RenderScript failure inside it can already
        // reach onError.
        Liveness.callback = callback

        launchDefault {
            // Reset logs to store only last session.
            if (LivenessLogger.logFile.deleteRecursively()) {
                // The log file is recreated only when deletion succeeded, and a failure to create
                // it is ignored so logging problems do not block initialization.
                try {
                    LivenessLogger.logFile.createNewFile()
                } catch (e: IOException) {
                }
            }

            // tryInitRenderScript has already reported onError here; returning skips init, so
            // isLivenessInitialized stays false and sendImage keeps throwing.
            if (!tryInitRenderScript(context)) return@launchDefault

            // Prepare Liveness preferences
            LivenessPreferences.sharedPreferences = context.getSharedPreferences("liveness-prefs", Context.MODE_PRIVATE)

            // Default path to assets if not overridden by developer
            val pathToAssetsSafe: String = pathToAssets ?: run {
                // Prefers internal storage and falls back to external storage; if both are null
                // the IOException propagates out of the coroutine.
                val root = context.filesDir ?: context.getExternalFilesDir(null) ?: throw IOException("40050: Failed to initialize Liveness instance, can't create file storage")

                // Models are unpacked into root/liveness/models, and that folder path is what
                // eventually reaches nativeInit.
                val assetsRoot = File(root, "liveness")
                val livenessModelFile = File(assetsRoot, "models")

                // Installation is keyed on the version stored in preferences, so the zip is
                // extracted only when the stored value differs from the expected version.
                if (!isAlreadyInstalled()) {
                    val timeStarted = System.nanoTime()
                    val assets = context.assets
                    AssetInstaller.createDirectory(livenessModelFile)

                    // A missing asset zip is logged and leaves zipStream null, so the extraction
                    // loop below never runs.
                    val zipStream: ZipInputStream? = try {
                        ZipInputStream(assets.open("liveness-res.zip"))
                    } catch (e: IOException) {
                        LivenessLogger.info(AssetInstaller.tag, "600002: ${e.localizedMessage}")
                        null
                    }

                    try {
                    var entry: ZipEntry? = zipStream?.nextEntry
                    while (entry != null) {
                        val outputFile = File(livenessModelFile, entry.name)
                        // Canonical paths resolve any dot-dot segments, so an entry name that
                        // resolves outside livenessModelFile fails the prefix check below.
                        val destinationCanonicalPath = File(livenessModelFile.absolutePath).canonicalPath
                        // Guard against entries resolving outside the destination folder
                        if (!outputFile.canonicalPath.startsWith(destinationCanonicalPath)) {
                            // Advances before continue; without this the loop would revisit the
                            // same rejected entry forever.
                            entry = zipStream?.nextEntry
                            continue
                        }

                        if (entry.isDirectory) {
                            AssetInstaller.createDirectory(outputFile)
                            zipStream?.closeEntry()
                        } else if (!outputFile.exists()) {
                            FileOutputStream(outputFile).use { output ->
                                zipStream?.copyTo(output)
                            }
                            zipStream?.closeEntry()
                        }
                        entry = zipStream?.nextEntry
                    }
                    } finally {
                        // Runs even if extraction throws, so the asset stream is always closed.
                        zipStream?.close()
                    }

                    // Records the installed version so isAlreadyInstalled skips extraction next
                    // time; apply saves in the background.
                    with(LivenessPreferences.sharedPreferences.edit()) {
                        putString("liveness_model_version", "0.4.9.2")
                        apply()
                    }

                    // Measure nanoseconds, divide by NANOSECONDS_TO_MS_DIVIDER to get milliseconds
                    val timeInstallationTookInMilliseconds = ((System.nanoTime() - timeStarted) / NANOSECONDS_TO_MS_DIVIDER).toDouble()
                    LivenessLogger.verbose(tag, "Liveness Model installed: 0.4.9.2 in $timeInstallationTookInMilliseconds")
                } else {
                    LivenessLogger.verbose(tag, "Liveness Model Skipped: 0.4.9.2 " +
                            "already installed: ${LivenessPreferences.sharedPreferences.getString("liveness_model_version", "none") ?: "none"}")
                }

                // Return path to models back to variable
                livenessModelFile.path
            }

            // Initialize Liveness
            init(pathToAssetsSafe)
        }
    }

    /**
     * Guards the public frame entry points so they throw until init has completed.
     */
    private fun checkInitialization(){
        if(!isLivenessInitialized){
            throw UninitializedPropertyAccessException("You need to call initAsync() first")
        }
    }

    /** Checks if Liveness model was already installed and returns real boolean value */
    internal fun isAlreadyInstalled(): Boolean = LivenessPreferences.sharedPreferences.getString("liveness_model_version", "none") == "0.4.9.2"

    /**
     * @param context Android context
     * Try-catch + retry for RenderScript initialization. If the retry fails as well,
     * notify client through onError and return false.
     */
    internal fun tryInitRenderScript(context: Context): Boolean {
        // At most two attempts are made, and only RSRuntimeException is caught; any other
        // exception propagates to the caller.
        try {
            LivenessLogger.verbose(tag, "Initialize RenderScript library")
            initRenderScript(context)
        } catch (e1: RSRuntimeException) {

            // Retry once
            try {
                LivenessLogger.verbose(tag, "Retry initializing RenderScript library")
                initRenderScript(context)
            } catch (e2: RSRuntimeException) {
                LivenessLogger.info(tag, "Retry initializing RenderScript library failed, onError()")

                // Reports code 11003 with the message from the second failure; the first failure's
                // message is not passed on.
                callback?.onError(Error(11003, "RenderScript initialization failed with message: ${e2.localizedMessage}"))
                return false
            }
        }

        return true
    }

    /**
     * @param context Android context
     * RenderScript setup
     */
    private fun initRenderScript(context: Context) {
        // One BicubicResizeScript instance is shared as the first stage of both pipelines, so
        // colour and greyscale frames go through the same initial step before their transpose
        // stages.
        val rs = RenderScript.create(context)

        val bicubic = BicubicResizeScript(rs, 534, 300)

        // pipeline for FULL COLOURED bitmap
        // bicubic -> turnImageScript
        colored = RenderScriptPipeline(
            rs, listOf(bicubic, RenderScriptTranspose(rs))
        )

        // pipeline for FULL GRAYSCALED bitmap
        // bicubic -> turnImageScript -> greyscale
        greyscaled = RenderScriptPipeline(
            rs, listOf(bicubic, RenderScriptTranspose(rs), RenderScriptGreyscale(rs))
        )
    }

    /**
     * Initialize Liveness library asynchronously.
     * @param context Android context
     * @param callback check LivenessCallback implement logic
     */
    fun initAsync(context: Context, callback: LivenessCallback) =
            initAsync(context, pathToAssets = null, callback = callback)

    /**
     * Idempotent: a second call only repeats onInitialized without calling nativeInit again.
     */
    internal fun init(pathToAssets: String) {
        if (isLivenessInitialized) {
            callback?.onInitialized()
            return
        }
        // Native code receives a folder path with a trailing slash, so "/data/app/models" becomes
        // "/data/app/models/" and an already-slashed path is left unchanged.
        val livenessPathToAssets = if (pathToAssets.endsWith("/")) pathToAssets else "$pathToAssets/"

        nativeInit(livenessPathToAssets)

        isLivenessInitialized = true
        callback?.onInitialized()
    }

    /**
     * The lock covers only launching the coroutine; dropping frames is done by isProcessing inside
     * it.
     */
    @Synchronized
    fun sendImage(imageData: ByteArray, width: Int, height: Int) {
        checkInitialization()

        launchMain {
            if (!isProcessing) {
                isProcessing = true
                // Processing runs in a child coroutine, and isProcessing stays true until it ends,
                // so later frames are ignored during that time.
                async {
                    LivenessLogger.verbose(tag, "------- Kotlin STARTED processing frame ---------")
                    val nativeProcessingStart = System.currentTimeMillis()

                    // lastAction is written by onActionEvent from native callbacks, so a change of
                    // action switches pipelines starting from the next accepted frame.
                    if (lastAction == Action.TiltStraight) {
                        val allocationStart = System.currentTimeMillis()

                        // The output allocation's type gives the size after the pipeline stages,
                        // and the bitmap is sized from it so that copyTo sees matching dimensions.
                        val rawPixelsAllocation: Allocation = colored.yuvToAllocation(imageData, width, height)
                        LivenessLogger.verbose(tag, "Kotlin sendImage: coloured -> bytes to allocation -> time: ${System.currentTimeMillis() - allocationStart}")

                        val turnedImageBitmapStart = System.currentTimeMillis()
                        val turnedImageBitmap = Bitmap.createBitmap(rawPixelsAllocation.type.x, rawPixelsAllocation.type.y, Bitmap.Config.ARGB_8888)
                        rawPixelsAllocation.copyTo(turnedImageBitmap)

                        LivenessLogger.verbose(tag, "Kotlin sendImage: coloured -> allocationToBitmap -> time: ${System.currentTimeMillis() - turnedImageBitmapStart}")

                        // The private overload recycles this bitmap, so it must not be used after
                        // this call.
                        sendImage(turnedImageBitmap, isGreyscaled = false)
                    } else {
                        val allocationStart = System.currentTimeMillis()

                        val rawPixelsAllocation: Allocation = greyscaled.yuvToAllocation(imageData, width, height)
                        LivenessLogger.verbose(tag, "Kotlin sendImage: grayscaled -> bytes to allocation -> time: ${System.currentTimeMillis() - allocationStart}")

                        val turnedImageBitmapStart = System.currentTimeMillis()
                        val turnedImageBitmap = Bitmap.createBitmap(rawPixelsAllocation.type.x, rawPixelsAllocation.type.y, Bitmap.Config.ARGB_8888)
                        rawPixelsAllocation.copyTo(turnedImageBitmap)

                        LivenessLogger.verbose(tag, "Kotlin sendImage: grayscaled -> allocationToBitmap -> time: ${System.currentTimeMillis() - turnedImageBitmapStart}")

                        sendImage(turnedImageBitmap, isGreyscaled = true)
                    }

                    LivenessLogger.verbose(tag, "Kotlin full pipeline processing time: ${System.currentTimeMillis() - nativeProcessingStart} ms")
                    LivenessLogger.verbose(tag, "------- Kotlin FINISHED processing frame ---------")
                    // Cleared only after the native call returns, which reopens the gate for the
                    // next frame.
                    isProcessing = false
                }
            }
        }
    }

    // Get the bitmap that is correctly oriented (cropped, turned)
    @Synchronized
    fun sendImage(bitmap: Bitmap) {
        checkInitialization()

        // Same flow as the byte-array overload without the timing logs; only the pipeline output
        // is recycled, and the caller's bitmap is left untouched.
        launchMain {
            if (!isProcessing) {
                isProcessing = true
                async {
                    if (lastAction == Action.TiltStraight) {
                        val rawPixelsAllocation: Allocation = colored.bitmapToAllocation(bitmap)
                        val turnedImageBitmap = Bitmap.createBitmap(rawPixelsAllocation.type.x, rawPixelsAllocation.type.y, Bitmap.Config.ARGB_8888)
                        rawPixelsAllocation.copyTo(turnedImageBitmap)
                        sendImage(turnedImageBitmap, false)
                    } else {
                        val rawPixelsAllocation: Allocation = greyscaled.bitmapToAllocation(bitmap)
                        val turnedImageBitmap = Bitmap.createBitmap(rawPixelsAllocation.type.x, rawPixelsAllocation.type.y, Bitmap.Config.ARGB_8888)
                        rawPixelsAllocation.copyTo(turnedImageBitmap)
                        sendImage(turnedImageBitmap, true)
                    }

                    isProcessing = false
                }
            }
        }
    }

    /**
     * Synchronizes on the Liveness object, so the synchronized public overloads and this native
     * hand-off never run at the same time.
     */
    @Synchronized
    private fun sendImage(bitmap: Bitmap, isGreyscaled: Boolean) {
        val timeStart = System.currentTimeMillis()
        nativeSendImage(bitmap, isGreyscaled)
        LivenessLogger.verbose(tag, "Kotlin nativeSendImage: isGreyscaled: $isGreyscaled -> time: ${System.currentTimeMillis() - timeStart}")
        val recycleStart = System.currentTimeMillis()
        // The bitmap belongs to this method after the native call returns; recycle frees its pixel
        // memory, and System.gc only requests a collection.
        bitmap.recycle()
        System.gc()
        LivenessLogger.verbose(tag, "Kotlin nativeSendImage: recycle bitmap -> time: ${System.currentTimeMillis() - recycleStart}")
    }

    /**
     * Takes seconds: 3 becomes 3000 ms for the native side.
     */
    fun setMinTime(minTime: Int) {
        nativeSetMinTime(minTime * MILLISECOND)
    }

    fun setPassFrames(passFrames: Int) {
        nativeSetPassFrames(passFrames)
    }

    fun setDownAngle(downAngle: Float) {
        nativeSetDownAngle(downAngle)
    }

    fun setSideAngle(sideAngle: Float) {
        nativeSetSideAngle(sideAngle)
    }

    fun setUpAngle(upAngle: Float) {
        nativeSetUpAngle(upAngle)
    }

    fun setJumpsChecker(jumpsAllowed: Int, jumpsMaxXDiff: Float, jumpsMaxYDiff: Float) {
        nativeSetJumpChecker(jumpsAllowed, jumpsMaxXDiff, jumpsMaxYDiff)
    }

    /**
     * Time fields are given in seconds and multiplied by MILLISECOND; the logging level is taken
     * from LivenessLogger rather than from the configuration.
     */
    fun setConfiguration(configuration: Configuration) {
        LivenessLogger.debug(tag, "$configuration")
        LivenessLogger.debug(tag, "Logging level: ${LivenessLogger.loggingLevel} and file: ${LivenessLogger.logFile}")
        nativeSetTimeout(configuration.actionTimeout * MILLISECOND)
        nativeSetMinTime(configuration.actionMinTime * MILLISECOND)
        nativeSetActions(configuration.numberOfActions)
        nativeSetFrameRate(configuration.frameRate)
        nativeSetMaxFail(configuration.numberOfMaxFailures)
        nativeSetNumFaceMatchImages(configuration.numberOfFaceImages)
        nativeSetPassFrames(configuration.passFrames)
        nativeSetJumpChecker(configuration.jumpsAllowed, configuration.jumpsMaxXDiff, configuration.jumpsMaxYDiff)
        nativeSetLoggingLevel(LivenessLogger.loggingLevel.value)
    }

    /**
     * A fresh AggregatedResult is created before nativeStartTest, so native audit and result
     * callbacks write into this test's result; those callbacks throw if no test has been started
     * yet.
     */
    fun startTest() {
        // Initialize aggregated result
        aggregatedResult = AggregatedResult()

        nativeStartTest()
    }

    /**
     * Coroutine jobs are cancelled before the native interrupt.
     */
    fun interruptTest() {
        killAllJobs()

        nativeInterruptTest()
    }

    /** This method is required by native library */
    fun onLog(message: String) {
        // Log lines from native code are written from a main-launched coroutine rather than from
        // the calling thread.
        launchMain {
            LivenessLogger.verbose(tag, message)
        }
    }

    /** This method is required by native library
     * @param resultEvent code of the final result
     * @param placeholder encoded into the result label */
    fun onResultEvent(resultEvent: Int, placeholder: Int) {
        // The placeholder is turned into its decimal text and then Base64-encoded; for example 7
        // becomes "7" and then "Nw==" followed by a newline, because Base64.DEFAULT adds line
        // terminators.
        LivenessLogger.verbose(tag, "onResultEvent:{ resultEvent: $resultEvent placeholder: $placeholder}")
        // Encode the placeholder to pass through to the output
        val resultLabel = Base64.encodeToString(placeholder.toString().toByteArray(), Base64.DEFAULT)

        // Get the corresponding final result
        val result = Result.values().find { it.code == resultEvent } ?: Result.Undefined

        // Set the result to aggregated result
        aggregatedResult.finalResult = result
        aggregatedResult.b = resultLabel

        LivenessLogger.verbose(tag, "onResultEvent:{ resultEvent: $resultEvent placeholder: ${aggregatedResult}.b}")
        // Send a copy of the aggregated result to client
        launchMain {
            // The copy is made when this coroutine runs, not when onResultEvent is called.
            callback?.onResult(aggregatedResult.copy())
        }
    }

    /**
     * This method is required by native library
     * @param actionNo code of the performed action
     * @param actionSuccess code of the action result
     * @param timeSpentInMillis
     */
    fun onAudit(actionNo: Int, actionSuccess: Int, timeSpentInMillis: Int, bitmap: Bitmap?) {
        // Get the type of the performed action
        val actionType = Action.companion.fromCode(actionNo)

        // Get the status of action
        val actionResult = ActionResult.companion.fromCode(actionSuccess)

        // The bitmap is passed through as given and may be null.
        val actionResultState = ActionResultState(actionType, actionResult, timeSpentInMillis, bitmap)

        // Add to action result state to be sent in final result
        aggregatedResult.actionResultState.add(actionResultState)

        // Send action audit details to client
        launchMain {
            callback?.onAudit(actionResultState)
        }
    }

    /**
     * This method is required by native library
     */
    fun onActionEvent(actionNo: Int) {
        // Keep last action to know if we should send image as greyscaled or non-greyscaled
        lastAction = Action.companion.fromCode(actionNo)

        // lastAction is updated on the calling thread before the client is notified, so the next
        // frame already uses the new pipeline.
        launchMain { callback?.onActionEvent(Action.companion.fromCode(actionNo)) }
    }

    /**
     * This method is required by native library
     */
    fun onAngle(isSide: Boolean, roll: Float, yaw: Float) {
        // Forwarded to the client on the main-launched coroutine without changes.
        launchMain { callback?.onAngle(isSide, roll, yaw) }
    }

    /**
     * This method is required by native library
     */
    fun onNewImage(image: Bitmap) {
        // The native image is handed to the client as is; it is not recycled here.
        launchMain { callback?.onNewImage(image) }
    }

    /**
     * Returns the byte size of a JPEG encoding at quality 70; a null bitmap writes nothing, so the
     * result is 0.
     */
    fun calculate(bitmap: Bitmap?): Int {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray().size
    }
}
