package com.lormero.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import au.com.lanvobex.humm.ActivityTracker;
import au.com.lanvobex.humm.PackageRegistry;
import au.com.lanvobex.humm.ParamSetChecker;
import au.com.lanvobex.humm.HelperHandler;
import au.com.lanvobex.humm.KeepAliveChecker;
import au.com.lanvobex.humm.NetworkMonitor;
import au.com.lanvobex.humm.SdkConfig;
import au.com.lanvobex.humm.GibLogger;
import au.com.lanvobex.humm.SdkWebChromeClient;
import au.com.lanvobex.humm.MobileSdkWebViewClient;
import au.com.lanvobex.humm.SecondaryHandler;
import au.com.lanvobex.humm.NetworkSender;
import au.com.lanvobex.humm.StringTable;
import au.com.lanvobex.humm.TrackedValues;
import au.com.lanvobex.humm.WorkerHandler;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;
import java.util.Random;

public class MobileSdkService extends Service
{
	public static final String TAG = StringTable.get(6, null);

	public static String tableText = StringTable.get(7, null);

	public IBinder binder = new LocalBinder();
	public class LocalBinder extends Binder { public MobileSdkService getService() { return MobileSdkService.this; } }

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public Thread thread = null;
	public WorkerHandler workerHandler = null;
	public ParamSetChecker eventHandler = null;
	public NetworkMonitor networkMonitor = null;
	public WebView webView = null;
	public WebViewInterface jsInterface = null;
	public WebViewState webViewState = WebViewState.PINNING_CHECK_REQUIRED;
	public boolean messageSent = false;
	public NetworkSender sendHandler = null;
	public HelperHandler helperHandler = null;
	public SecondaryHandler secondaryHandler = null;
	public KeepAliveChecker keepAliveChecker = null;
	public Handler mainHandler = null;

	/**
	 * Names for log messages; unknown values map to "UNKNOWN".
	 */
	public static String stateName(WebViewState s)
	{
		switch (s)
		{
			case PINNING_CHECK_REQUIRED: return "PINNING_CHECK_REQUIRED";
			case PINNING_CHECK_POSTPONED: return "PINNING_CHECK_POSTPONED";
			case PINNING_CHECK_STARTED: return "PINNING_CHECK_STARTED";
			case PINNING_CHECK_FAILED: return "PINNING_CHECK_FAILED";
			case PINNING_CHECK_OK: return "PINNING_CHECK_OK";
			case LOADED: return "LOADED";
			default: return "UNKNOWN";
		}
	}

	/**
	 * Only the first successful call sends. It queues the current trx snapshot at the front of
	 * sendHandler and sets messageSent. Every later call only notifies the page. While sendHandler
	 * is null nothing is sent and messageSent stays false, so a later call tries again. The
	 * reasons used here are 1 (session parameters), 2 (events) and 64 (process change).
	 */
	public synchronized void sendNotification(final int reason)
	{
		if (!messageSent)
		{
			// Send as Multipart HTTPs POST
			if (sendHandler != null && jsInterface != null)
			{
				GibLogger.verbose(TAG, "Sending via HttpsUrlConnection");
				sendHandler.sendMessageAtFrontOfQueue(sendHandler.obtainMessage(0, jsInterface.getTrx()));
				messageSent = true;
			}
		}
		else
		{
			// WebView calls have to run on the main thread, so calls from other threads are
			// reposted through mainHandler.
			if (Looper.getMainLooper().getThread() == Thread.currentThread())
			{
				notifyWebView(reason);
			}
			else mainHandler.post(new NotifyRunnable(this, reason));
		}
	}

	/**
	 * The event is merged into any pending event under the jsInterface lock. With no jsInterface
	 * the event is dropped, but the notification still goes out.
	 */
	public void queueEvent(final PackageRegistry event)
	{
		// Merge into the queued event if we already have one
		if (jsInterface != null)
		{
			synchronized (jsInterface)
			{
				if (jsInterface.pendingEvent != null) jsInterface.pendingEvent.merge(event);
				else jsInterface.pendingEvent = event;
			}
		}
		sendNotification(2); // Events notification reason
	}

	/**
	 * Each part is merged on its own under one lock, so getTrx never sees a half-merged set.
	 */
	public void mergeTrx(final TrackedValues trx1, final TrackedValues trx2, final TrackedValues trx3)
	{
		// Just merge available, JS interface holds references to separate objects
		if (jsInterface != null)
		{
			synchronized (jsInterface)
			{
				if (jsInterface.trxPart1 != null) jsInterface.trxPart1.merge(trx1);
				else jsInterface.trxPart1 = trx1;

				if (jsInterface.trxPart2 != null) jsInterface.trxPart2.merge(trx2);
				else jsInterface.trxPart2 = trx2;

				if (jsInterface.trxPart3 != null) jsInterface.trxPart3.merge(trx3);
				else jsInterface.trxPart3 = trx3;
			}
		}
		sendNotification(1); // Session parameters notification reason
	}

	/**
	 * Processes changes in foreground process.
	 * For matching process names keepalive is started/continued,
	 * for mismatch it is stopped.
	 */
	public void onProcessChanged(String processName)
	{
		if (keepAliveChecker != null)
		{
			String sdkProcessName = SdkConfig.getProcessName();
			// A match is the SDK process itself or a sub-process named "<name>:<suffix>". The ':'
			// keeps a name like "appx" from matching "app".
			if (processName != null && (processName.equals(sdkProcessName) || processName.startsWith(sdkProcessName + ":")))
				keepAliveChecker.restart();
			else
			{
				// The field is copied to a local so the lock and the updates always refer to the
				// same checker object.
				KeepAliveChecker checker = keepAliveChecker;
				synchronized (checker)
				{
					if (checker.sending)
					{
						// Removing message 0 cancels keepalive sends that are already queued.
						checker.removeMessages(0);
						checker.sending = false;
						GibLogger.verbose("KeepAliveChecker", "keepalive sending stopped");
					}
				}
			}
		}

		// Prepare event for webview
		if (jsInterface != null)
		{
			synchronized (jsInterface)
			{
				if (jsInterface.eventLog == null)
				{
					jsInterface.eventLog = new StringBuilder("[");
				}
				else jsInterface.eventLog.setCharAt(jsInterface.eventLog.length() - 1, ','); // change ']' to ','

				jsInterface.eventLog.append("{\"");
				jsInterface.eventLog.append("m_name");
				jsInterface.eventLog.append("\":\"");
				jsInterface.eventLog.append(processName == null ? "null" : processName);
				jsInterface.eventLog.append("\",\"");
				jsInterface.eventLog.append("elapsed");
				jsInterface.eventLog.append("\":");
				// Milliseconds since MobileSdk.APP_START_TIME.
				jsInterface.eventLog.append(System.currentTimeMillis() - MobileSdk.APP_START_TIME);
				jsInterface.eventLog.append("}]");
			}
		}
		sendNotification(64);
	}

	/**
	 * Needs webView and jsInterface to be set. The cookie name gets the SDK suffix appended. The
	 * cookie is set once without and once with a Domain attribute.
	 */
	public void setSessionCookies(String name, String value)
	{
		CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(webView.getContext());
		cookieSyncMngr.startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		String cookie = name + SdkConfig.getCookieSuffix() + "=" + value;
		cookieManager.setCookie(SdkConfig.getHostUrl(), cookie);

		String domain = "";
		synchronized (SdkConfig.class)
		{
			if (SdkConfig.url != null)
			{
				String[] split = SdkConfig.url.getHost().split("\\.");
				// Keeps the last two host labels, so "a.b.example.com" gives ".example.com".
				if (split.length >= 2) domain = "." + split[split.length - 2] + "." + split[split.length - 1];
			}
		}

		if (domain != null)
			cookieManager.setCookie(SdkConfig.getHostUrl(), cookie + "; Domain=" + domain);

		cookieSyncMngr.sync();

		// Cookies whose names start with "cfids" also open the session on the JS interface.
		if (name.startsWith("cfids")) jsInterface.setSessionCookie(value);
	}

	/**
	 * Returns amount of time the current session is ongoing.
	 */
	public long getElapsedTime()
	{
		// Returns -1 when there is no activity tracker and 0 when the tracker is stopped.
		long elapsedTime = -1;
		ActivityTracker t;

		synchronized (SdkConfig.class) { t = SdkConfig.activityTracker; }

		if (t != null)
		{
			synchronized (t)
			{
				if (!t.stopped) elapsedTime = System.currentTimeMillis() - t.startTime;
				else elapsedTime = 0;
			}
		}
		return elapsedTime;
	}

	public final void notifyWebView(final int reason)
	{
		GibLogger.verbose(TAG, "Notify WebView with reason(s): " + reason);	// debug
		// Notifications sent before the page has called handShake are dropped, not queued.
		if (webView != null && jsInterface != null && jsInterface.handshakeDone)
		{
			String code = "window.gibOnNotification(" + reason + ")";
			webView.loadUrl("javascript:" + code);
		}
	}

	/**
	 * Copies the WebView cookies whose names end with the SDK suffix into the java.net default
	 * CookieHandler, so HttpURLConnection requests carry them. The session token is added as
	 * "__gsac_" + suffix, which passes that filter. Any exception is logged and swallowed,
	 * including a ClassCastException when the default handler is not a java.net.CookieManager.
	 */
	public void syncCookies()
	{
		try
		{
			final Map<String, String> cookieHash = WebViewInterface.parseCookies(SdkConfig.getHostUrl());

			if (cookieHash != null)
			{
				String suffix = SdkConfig.getCookieSuffix();

				if (SdkConfig.getSilentAliveData() != null)
					cookieHash.put("__gsac_" + suffix, SdkConfig.getSilentAliveData());

				//TODO Possible issue: Cookies with same name, but for different domains/paths will overwrite each other

				// Get current cookie manager
				java.net.CookieManager cookieManager = (java.net.CookieManager)CookieHandler.getDefault();

				if (cookieManager == null)
				{
					// This becomes the process-wide default for every java.net HTTP client in the
					// app.
					cookieManager = new java.net.CookieManager();
					CookieHandler.setDefault(cookieManager);
				}

				CookieStore store = cookieManager.getCookieStore();

				for (Map.Entry<String, String> entry : cookieHash.entrySet())
				{
					// Only SDK cookies will land into network client cookie storage
					if (entry.getKey().endsWith(suffix))
					{
						HttpCookie cookie = new HttpCookie(entry.getKey(), entry.getValue());
						cookie.setDomain(SdkConfig.getHostUrl());
						cookie.setPath("/");
						cookie.setVersion(0);
						store.add(new URI(SdkConfig.getHostUrl()), cookie);
					}
				}
			}
		}
		catch (Exception ex) { GibLogger.errorWithThrowable(TAG, "Failed to initialize CookieManager from WebView", ex); } // can't init cookie manager -- nothing to do...
	}

	/**
	 * Sends message 1 to eventHandler and sendHandler and message 3 to the log handler.
	 * eventHandler must be non-null. Locks are taken on this first, then on GibLogger.class.
	 */
	public void onNetworkRestored()
	{
		synchronized (this)
		{
			// Received when connection to Internet established again
			eventHandler.sendEmptyMessage(1);
			if (sendHandler != null) sendHandler.sendEmptyMessage(1);
			synchronized (GibLogger.class)
			{
				GibLogger.logHandler.sendEmptyMessage(3);
			}
			GibLogger.info(TAG, "Connection to Internet restored or changed");
		}
	}

	public static class NotifyRunnable implements Runnable
	{
		public int reason = 0;
		public MobileSdkService service;

		public NotifyRunnable(MobileSdkService s, int r) {service = s; reason = r;}

		@Override
		public void run()
		{
			service.notifyWebView(reason);
		}

	}

	public static class HandshakeRunnable implements Runnable
	{
		public MobileSdkService service;

		public HandshakeRunnable(MobileSdkService s) {service = s;}

		@Override
		public void run()
		{
			// Runs on the main thread. Before the handshake it retries loading. After it, the
			// state is moved to LOADED once and the page is notified with reason 1.
			if (service.jsInterface != null && !service.jsInterface.handshakeDone)
				service.loadWebViewContent();
			else if (service.webViewState != WebViewState.LOADED)
			{
				service.webViewState = WebViewState.LOADED;
				GibLogger.verbose(TAG, "webViewState = " + stateName(service.webViewState));
				service.notifyWebView(0x00000001);
			}

		}
	}

	public enum WebViewState
	{
		PINNING_CHECK_REQUIRED, PINNING_CHECK_POSTPONED, PINNING_CHECK_STARTED, PINNING_CHECK_FAILED, PINNING_CHECK_OK, LOADED
	}

	/**
	 * jsInterface must be created first, because it is exposed to the page as "ji". The user agent
	 * of this WebView is recorded in SdkConfig.
	 */
	public void initWebView()
	{
		webView = new WebView(this);
		webView.setNetworkAvailable(true);
		webView.setSoundEffectsEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(false);
		CookieManager.getInstance().setAcceptCookie(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.addJavascriptInterface(jsInterface, "ji");
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new MobileSdkWebViewClient(this));
		webView.setWebChromeClient(new SdkWebChromeClient());
		String ua = webView.getSettings().getUserAgentString();
		synchronized (SdkConfig.class) { SdkConfig.userAgent = ua; }
	}

	public static class PinningOkRunnable implements Runnable
	{
		public MobileSdkService service;

		public PinningOkRunnable(MobileSdkService s) {service = s;}

		@Override
		public void run()
		{
			// A null webView means onDestroy has already run.
			if (service.webView != null) // Service may have been destroyed meanwhile
			{
				service.webViewState = WebViewState.PINNING_CHECK_OK;
				GibLogger.verbose(TAG, "webViewState = " + stateName(service.webViewState));
				service.loadWebViewContent();
			}
		}
	}

	/**
	 * Only PINNING_CHECK_OK loads the page. LOADED and PINNING_CHECK_FAILED stop here. POSTPONED
	 * is turned back into REQUIRED, and REQUIRED or STARTED wait for the check. LOADED is set
	 * later by HandshakeRunnable, not by this method.
	 */
	public void loadWebViewContent()
	{
		if (webViewState == WebViewState.LOADED) return; // Already loaded -- nothing to do...
		else if (webViewState == WebViewState.PINNING_CHECK_FAILED)
		{
			GibLogger.verbose(TAG, "Pinning check failed, loading WebView forbidden");
			return;
		}
		else if (webViewState == WebViewState.PINNING_CHECK_POSTPONED)
		{
			webViewState = WebViewState.PINNING_CHECK_REQUIRED;
			return;
		}
		else if (webViewState == WebViewState.PINNING_CHECK_REQUIRED) return; // Wait for pinning check...
		else if (webViewState != WebViewState.PINNING_CHECK_OK) // If pinning check is not done yet -- wait for its completion
		{
			GibLogger.warn(TAG, "Pinning check hasn't been done yet, postpone WebView loading");
			return;
		}

		String url = SdkConfig.getHostUrl();

		GibLogger.verbose(TAG, "Start WebView loading...");
		final String html = StringTable.get(8, "") + SdkConfig.getPageToken() + StringTable.get(9, null)
			+ new Random().nextInt() + StringTable.get(10, null) + SdkConfig.getCookieSuffix() + StringTable.get(12, null)
			+ SdkConfig.getEndpointUrl().replaceFirst("https?:", "") + StringTable.get(13, null);

		webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		// Returns START_NOT_STICKY above API 22 and START_STICKY on API 22 and below.
		return Build.VERSION.SDK_INT > 22 ? Service.START_NOT_STICKY : Service.START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		GibLogger.verbose(TAG, "onDestroy");
		try
		{
			//========Quit & reset Looper/Handlers===========
			// Quit the looper of every existing handler
			if (workerHandler != null)
			{
				workerHandler.getLooper().quit();
			}
			if (eventHandler != null) eventHandler.getLooper().quit();
			if (networkMonitor != null)
			{
				networkMonitor.getLooper().quit(); //Also disconnect NetworkReceiver
				synchronized (networkMonitor)
				{
					// The receiver is cleared after unregistering so it is never unregistered
					// twice.
					if (networkMonitor.receiver != null)
					{
						networkMonitor.context.unregisterReceiver(networkMonitor.receiver);
						networkMonitor.receiver = null;
					}
				}
			}
			if (sendHandler != null) sendHandler.getLooper().quit();
			if (secondaryHandler != null) secondaryHandler.getLooper().quit();

			// Clean vars
			workerHandler = null;
			eventHandler = null;
			networkMonitor = null;
			sendHandler = null;
			secondaryHandler = null;
			thread = null;

			//========Destroy and clean    WebView=========
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}

			jsInterface = null;
			super.onDestroy();
		}
		catch (Exception ex)
		{
			GibLogger.errorWithThrowable(TAG, ex.toString(), ex);
		}
	}
}
