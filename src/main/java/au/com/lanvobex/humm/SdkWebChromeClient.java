package au.com.lanvobex.humm;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Sends the SDK page's console output to the SDK log.
 */
public class SdkWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        GibLogger.verbose("SdkWebChromeClient", consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
