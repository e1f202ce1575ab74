@file:JvmName("AntiBandingModeConverter")

package au.com.lanvobex.humm

/**
 * The function AntiBandingModeParser refers to: the mode for a Camera.Parameters anti-banding
 * string, or null for a string it does not know.
 */
fun toAntiBandingMode(code: String): AntiBandingMode? = AntiBandingModeParser.INSTANCE.invoke(code) as AntiBandingMode?
