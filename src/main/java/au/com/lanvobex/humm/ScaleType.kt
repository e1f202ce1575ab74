package au.com.lanvobex.humm

/**
 * How the preview fills its view: cropped to fill it, or fitted inside it.
 */
enum class ScaleType {
    CenterCrop,
    CenterInside
}
