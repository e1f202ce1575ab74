package au.com.lanvobex.humm

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The one Gson the app shares: the buyer API converter (NetworkHost), API error bodies
 * (ApiHttpException), secure preferences and the registration capture. Dates travel as ISO-8601
 * local date-times.
 */
object GsonHolder {
    @JvmField
    val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .create()

    val instance: Gson
        get() = gson
}
