package com.lormero.sdk;

import androidx.annotation.Keep;

/**
 * Called at most once per WebViewInterface, while that object's lock is held.
 */
@Keep
public interface SessionListener
{
	/**
	 * Raised when session is opened.
	 * @param sssCookie Session cookie.
	 */
	void onSessionOpened(String sssCookie);
}
