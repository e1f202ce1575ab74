package com.lormero.sdk;

import android.content.res.Resources;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import au.com.lanvobex.humm.ActivityTracker;
import au.com.lanvobex.humm.PackageRegistry;
import au.com.lanvobex.humm.OrigPackageInfo;
import au.com.lanvobex.humm.SdkConfig;
import au.com.lanvobex.humm.GibLogger;
import au.com.lanvobex.humm.TrackedValues;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Exposed to the page as "ji". JavascriptInterface methods run on a WebView background thread.
 * Shared fields are guarded by this object's monitor, which MobileSdkService also locks.
 */
public class WebViewInterface
{
	public MobileSdkService service = null;

	public TrackedValues trxPart1 = null;
	public TrackedValues trxPart2 = null;
	public TrackedValues trxPart3 = null;
	public PackageRegistry pendingEvent = null;
	public boolean handshakeDone = false;
	public StringBuilder eventLog = null;

	/**
	 * Returns null, not an empty map, when url is null, there are no cookies, or no entry contains
	 * '='. Entries are split on the first '=' only, so "a=1; b=x=y" gives a="1" and b="x=y".
	 */
	public static Map<String, String> parseCookies(String url)
	{
		Map<String, String> result = null;

		if (url != null)
		{
			String cookie = CookieManager.getInstance().getCookie(url);

			if (cookie != null)
			{
				String[] cookies = cookie.split(";");

				for (String curCookie : cookies)
				{
					String[] pair = curCookie.split("=", 2);

					if (pair.length == 2)
					{
						if (result == null) result = new HashMap<String, String>();
						result.put(pair[0].trim(), pair[1].trim());
					}
				}
			}
		}
		return result;
	}


	// Called by name from the page script
	@JavascriptInterface
	@Keep
	public String a(String name)
	{
		try
		{
			Resources res = service.getResources();
			// Looks the name up among string resources of the package named
			// SdkConfig.getProcessName(). An unknown name or any other failure returns null.
			if (res != null) return res.getString(res.getIdentifier(name, "string", SdkConfig.getProcessName()));
		}
		catch (Exception ex) {return null;}
		return null;
	}

	// Called by name from the page script
	@JavascriptInterface
	@Keep
	public String b(int resId)
	{
		try
		{
			Resources res = service.getResources();
			if (res != null) return res.getString(resId);
		}
		catch (Exception ex) {return null;}
		return null;
	}

	/**
	 * Builds copies, so the values and dirty marks added here never reach the stored parts.
	 * Afterwards clearChanges is called on the originals. Parts 2 and 3 are only included when
	 * part 1 exists. ID keys in part 1 are marked only when bit 1 of their SdkConfig flag is set,
	 * but in parts 2 and 3 whenever they are present.
	 */
	@JavascriptInterface
	@Keep
	public WebViewTrx getTrx()
	{
		TrackedValues trxPart1Buffer = null;

		WebViewTrx result = new WebViewTrx();

		synchronized (this)
		{
			if (trxPart1 != null)
			{
				trxPart1Buffer = new TrackedValues(trxPart1);

				if ((SdkConfig.getFlag("AndroidID") & 0x00000001) != 0 && trxPart1Buffer.values.get("AndroidID") != null)
					trxPart1Buffer.markDirty("AndroidID");

				if ((SdkConfig.getFlag("OldAndroidID") & 0x00000001) != 0 && trxPart1Buffer.values.get("OldAndroidID") != null)
					trxPart1Buffer.markDirty("OldAndroidID");

				if ((SdkConfig.getFlag("GoogleServiceFrameworkID") & 0x00000001) != 0 && trxPart1Buffer.values.get("GoogleServiceFrameworkID") != null)
					trxPart1Buffer.markDirty("GoogleServiceFrameworkID");

				String s = trxPart1Buffer.values.get("DebuggerConnected");

				if (s != null && s.equalsIgnoreCase("true"))
					trxPart1Buffer.markDirty("DebuggerConnected");

				s = trxPart1Buffer.values.get("CallActive");

				if (s != null && s.equalsIgnoreCase("true"))
					trxPart1Buffer.markDirty("CallActive");

				s = SdkConfig.getCustomEvents();
				if (s != null && !s.isEmpty())
				{
					trxPart1Buffer.putValue("CustomEvents", s);
					trxPart1Buffer.markDirty("CustomEvents");
				}

				s = SdkConfig.getCustomAttr();
				if (s != null && !s.isEmpty())
				{
					trxPart1Buffer.putValue("CustomAttr", s);
					trxPart1Buffer.markDirty("CustomAttr");
				}

				synchronized (SdkConfig.class)
				{
					if (SdkConfig.sharedIds != null && !SdkConfig.sharedIds.isEmpty())
					{
						trxPart1Buffer.putValue("SharedIds", SdkConfig.sharedIds);
						trxPart1Buffer.markDirty("SharedIds");
					}
				}

				TrackedValues trxPart2Buffer = null;

				if (trxPart2 != null)
				{
					trxPart2Buffer = new TrackedValues(trxPart2);

					if (trxPart2.values.get("AndroidID") != null)
						trxPart2Buffer.markDirty("AndroidID");

					if (trxPart2.values.get("OldAndroidID") != null)
						trxPart2Buffer.markDirty("OldAndroidID");

					if (trxPart2.values.get("GoogleServiceFrameworkID") != null)
						trxPart2Buffer.markDirty("GoogleServiceFrameworkID");
				}

				TrackedValues trxPart3Buffer = null;

				if (trxPart3 != null)
				{
					trxPart3Buffer = new TrackedValues(trxPart3);

					if (trxPart3.values.get("AndroidID") != null)
						trxPart3Buffer.markDirty("AndroidID");

					if (trxPart3.values.get("OldAndroidID") != null)
						trxPart3Buffer.markDirty("OldAndroidID");

					if (trxPart3.values.get("GoogleServiceFrameworkID") != null)
						trxPart3Buffer.markDirty("GoogleServiceFrameworkID");
				}

				result.textParams = trxPart1Buffer;
				result.hashedParams = trxPart2Buffer;
				result.encryptedParams = trxPart3Buffer;

				// Clear changes
				trxPart1.clearChanges();
				if (trxPart2 != null) trxPart2.clearChanges();
				if (trxPart3 != null) trxPart3.clearChanges();
			}

			// The pending event and the process history are handed over once and then reset.
			result.packageRegistry = pendingEvent;
			pendingEvent = null;

			if (eventLog != null)
			{
				result.foregroundProcessHistory = eventLog.toString();
				eventLog = null;
			}

			// First usage of trx sends original package info
			if (sessionCookie == null)
			{
				OrigPackageInfo pi = null;

				synchronized (SdkConfig.class) { pi = SdkConfig.origPackage; };

				if (pi != null)
				{
					JSONObject obj = pi.describe();
					if (obj != null) sessionCookie = obj.toString();
				}
			}

			result.origPackage = sessionCookie;

			String s = null;
			synchronized (SdkConfig.class) { s = SdkConfig.sessionId; };
			if (s != null) result.sessionId = s;

			synchronized (SdkConfig.class)
			{
				ActivityTracker tracker = SdkConfig.activityTracker;

				if (tracker != null && tracker.accessibilityHandler != null)
				{
					JSONObject obj = tracker.accessibilityHandler.toJson();
					if (obj != null) result.packageName = obj.toString();
				}
			}

			// Records the time of every snapshot.
			synchronized (SdkConfig.class) { SdkConfig.lastTrxTime = System.currentTimeMillis(); }
		}
		return result;
	}

	@JavascriptInterface
	@Keep
	public void log(String msg)
	{
		GibLogger.verbose("WebViewInterface", msg);
	}

	public boolean sessionOpened = false;
	public String sessionCookie = null;

	/**
	 * Only the first call opens the session and notifies the listener. Listener exceptions are
	 * logged and do not propagate.
	 */
	@JavascriptInterface
	@Keep
	public void setSessionCookie(String sssCookie)
	{
		SessionListener sn = null;
		synchronized (this)
		{
			if (!sessionOpened)
			{
				sessionOpened = true;
				GibLogger.verbose("WebViewInterface", "Session opened: " + ((sssCookie != null) ? sssCookie : "<null>"));

				synchronized (SdkConfig.class) { sn = SdkConfig.sessionListener; }

				if (sn != null)
				{
					try { sn.onSessionOpened(sssCookie); }
					catch (Exception ex) { GibLogger.errorWithThrowable("WebViewInterface", "Exception in SessionListener", ex); }
				}
			}
		}
	}

	@JavascriptInterface
	@Keep
	public void handShake(String str)
	{
		GibLogger.verbose("WebViewInterface", "WebView handshake successful");

		synchronized (this)
		{
			handshakeDone = true;
		}

		// handShake runs on a bridge thread, so the follow-up WebView work is posted to the main
		// thread.
		service.mainHandler.post(new MobileSdkService.HandshakeRunnable(service));
	}

	@JavascriptInterface
	@Keep
	public void setGSSC(String sec)
	{
		// No-op
	}

	public WebViewInterface(MobileSdkService s)
	{
		service = s;
	}
}
