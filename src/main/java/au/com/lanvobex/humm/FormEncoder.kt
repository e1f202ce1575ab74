package au.com.lanvobex.humm

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import okhttp3.ResponseBody
import java.io.IOException
import java.util.Calendar
import java.util.Date

object FormEncoder {
    /**
     * A calendar set to [date] in the default time zone.
     */
    @JvmStatic
    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /**
     * The body's text, or null when it can't be read.
     */
    @JvmStatic
    fun readBodyString(body: ResponseBody): String? = try {
        body.string()
    } catch (e: IOException) {
        null
    }

    /**
     * Makes [field] a choice among [options]: a tap opens a list (titled [title] when given) and
     * the picked option becomes the field's text. The keyboard never opens for it.
     */
    @JvmStatic
    @JvmOverloads
    fun setupDropdown(field: EditText, options: List<String>, title: String? = null) {
        field.isFocusable = false
        field.isCursorVisible = false
        field.setOnClickListener {
            AlertDialog.Builder(field.context)
                .setTitle(title)
                .setItems(options.toTypedArray()) { _, which -> field.setText(options[which]) }
                .show()
        }
    }

    /**
     * Text for a SpannableTextBuilder, which takes it as plain text: it goes in as it is.
     */
    @JvmStatic
    fun encodeText(text: String): String = text

    /**
     * The body of an HTML form post (application/x-www-form-urlencoded, UTF-8): "key=value" pairs
     * joined with "&", in the map's order.
     */
    @JvmStatic
    fun encode(values: Map<*, *>): ByteArray =
        values.entries.joinToString("&") { (key, value) ->
            java.net.URLEncoder.encode(key.toString(), "UTF-8") + "=" + java.net.URLEncoder.encode(value?.toString() ?: "", "UTF-8")
        }.toByteArray(Charsets.UTF_8)
}
