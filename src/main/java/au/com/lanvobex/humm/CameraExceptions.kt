package au.com.lanvobex.humm

/**
 * A failure of the camera hardware or of its configuration.
 */
open class CameraException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)

/** No camera faces the way the lens position selector asked for. */
class UnsupportedLensException : CameraException("The selected lens position is not supported by this device.")

/** A configuration selector's choice can't be used: it chose nothing, or a value the camera does not offer. */
open class SelectionException(message: String) : CameraException(message)

/** A configuration selector chose nothing from what the camera offers. */
class NothingSelectedException(parameterName: String, available: Any) :
    SelectionException("$parameterName configuration selector couldn't select a value. Available parameters: $available")

/** A configuration selector chose a value the camera does not offer. */
class UnsupportedValueException(value: Any, type: Class<*>, available: Any) :
    SelectionException("${type.simpleName} value $value is not supported. Available parameters: $available")

/** A photo's bytes do not decode as a picture. */
class UnableToDecodeBitmapException : CameraException("Unable to decode bitmap")
