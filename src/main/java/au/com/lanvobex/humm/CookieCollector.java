package au.com.lanvobex.humm;

import com.lormero.sdk.WebViewInterface;

import java.util.Map;

/**
 * The cookies the SDK's WebView holds for the page host, by name.
 */
public class CookieCollector {

    public static Map<String, String> collectCookies() {
        return WebViewInterface.parseCookies(SdkConfig.getHostUrl());
    }
}
