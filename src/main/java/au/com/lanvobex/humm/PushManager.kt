// Stand-in for the app's push-message service (Firebase Cloud Messaging registration): it keeps
// the last registered token in memory and sends nothing.
package au.com.lanvobex.humm

class PushManager(val app: FlexiApp) {
    var token: String? = null
        private set

    fun registerToken(token: String) {
        this.token = token
    }
}
