package au.com.lanvobex.humm

import okhttp3.ResponseBody
import java.io.IOException

object FormEncoder {
    /**
     * The body's text, or null when it can't be read.
     */
    @JvmStatic
    fun readBodyString(body: ResponseBody): String? = try {
        body.string()
    } catch (e: IOException) {
        null
    }
}
