package com.lormero.sdk;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import au.com.lanvobex.humm.CertificateEntry;
import au.com.lanvobex.humm.OrigPackageInfo;
import au.com.lanvobex.humm.PackageRegistry;
import au.com.lanvobex.humm.SdkConfig;
import au.com.lanvobex.humm.TrackedValues;
import au.com.lanvobex.humm.GibLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewTrx {
  public TrackedValues textParams;
  public TrackedValues hashedParams;
  public TrackedValues encryptedParams;
  public PackageRegistry packageRegistry;
  public String packageName;
  public String origPackage;
  public String sessionId;
  public String foregroundProcessHistory;

  // Formats the changed keys as a JSON array of strings, "[]" when there are none
  public final String formatParamKeys(TrackedValues params) {
    //noinspection StringBufferMayBeStringBuilder
    StringBuffer res = new StringBuffer();
    res.append('[');
    if (params != null) {
      Set<String> keys = params.dirtyKeys;
      if (keys != null && !keys.isEmpty()) {
        for (String k: keys) {
          res.append('\"').append(k).append('\"').append(',');
        }
        // The last character is the trailing comma, so it becomes the closing bracket: keys a and
        // b give ["a","b"].
        res.setCharAt(res.length() - 1, ']');
      } else {
        res.append(']');
      }
    } else {
      res.append(']');
    }
    return res.toString();
  }

  @JavascriptInterface
  @Keep
  public String getOrigPackage() {
    return origPackage;
  }

  @JavascriptInterface
  @Keep
  public String getPinSMS() {
    return null;
  }

  @JavascriptInterface
  @Keep
  public String getOrigPackageName() {
    return SdkConfig.getAppPackageName();
  }

  @JavascriptInterface
  @Keep
  public String getSessionId() {
    // Reads under the SdkConfig class lock, so the value is ordered with any write made under that
    // same lock.
    synchronized (SdkConfig.class) {
      return SdkConfig.sessionId;
    }
  }

  @JavascriptInterface
  @Keep
  public String getEncryptedLogin() {
    synchronized (SdkConfig.class) {
      return SdkConfig.loginRsa;
    }
  }

  @JavascriptInterface
  @Keep
  public String getHashedLogin() {
    synchronized (SdkConfig.class) {
      return SdkConfig.loginHash;
    }
  }

  @JavascriptInterface
  @Keep
  public String getTextParams() {
    if (textParams != null) {
      if (textParams.dirtyKeys != null) {
        // ACCEL_MEASURE is marked dirty whenever ACCEL_NUM is. This has to happen before
        // formatParamKeys so it is listed in this same call.
        if (textParams.dirtyKeys.contains("ACCEL_NUM")) {
          textParams.markDirty("ACCEL_MEASURE");
        }
      }
    }
    String ret = formatParamKeys(textParams);
    // "[]" means nothing changed, so only non-empty lists are logged.
    if (ret != null && !ret.equals("[]")) {
      GibLogger.verbose("WebViewTrx", "Text params changed: " + ret);
    }
    return ret;
  }

  @JavascriptInterface
  @Keep
  public String getTextValue(String key) {
    // The empty string is returned only when textParams itself is unset. Otherwise the map's own
    // result for the key is returned.
    return textParams != null ? textParams.values.get(key) : "";
  }

  @JavascriptInterface
  @Keep
  public String getHashedParams() {
    String ret = formatParamKeys(hashedParams);
    if (ret != null && !ret.equals("[]")) {
      GibLogger.verbose("WebViewTrx", "Hashed params changed: " + ret);
    }
    return ret;
  }

  @JavascriptInterface
  @Keep
  public String getHashedValue(String key) {
    return hashedParams != null ? hashedParams.values.get(key) : "";
  }

  @JavascriptInterface
  @Keep
  public String getEncryptedParams() {
    String ret = formatParamKeys(encryptedParams);
    if (ret != null && !ret.equals("[]")) {
      GibLogger.verbose("WebViewTrx", "Encrypted params changed: " + ret);
    }
    return ret;
  }

  @JavascriptInterface
  @Keep
  public String getEncryptedValue(String key) {
    return encryptedParams != null ? encryptedParams.values.get(key) : "";
  }

  @JavascriptInterface
  @Keep
  public String getQueryParams() {
    return textParams != null ? textParams.values.get("SDKVersion") : "";
  }

  @JavascriptInterface
  @Keep
  public String getDefaultSMSPackage() {
    return textParams != null ? textParams.values.get("DefaultSMSApp") : "";
  }

  @JavascriptInterface
  @Keep
  public String getData(int dataType) {
    // Only codes 1, 2 and 4 are answered. Any other code, including 3, yields null. Code 4 yields
    // "true" or null, never "false".
    switch (dataType) {
      case 1:
        return sessionId;
      case 2:
        return packageName;
      case 4:
        synchronized (SdkConfig.class) {
          return SdkConfig.debugEnabled ? "true" : null;
        }
      default:
        return null;
    }
  }

  @JavascriptInterface
  @Keep
  public String getAllParams() {
    // The page gets an empty string, not "{}", when no text params exist.
    if (textParams != null)
      return new JSONObject(textParams.values).toString();
    else
      return "";
  }

  @JavascriptInterface
  @Keep
  public boolean hasNextCert() {
    if (packageRegistry == null) return false;
    // The iterator is created lazily. While certs is empty it stays null and is checked again on
    // each call, so certs added later are still picked up. Once it has been created, it is never
    // reset.
    if (certIterator == null) {
      certIterator = packageRegistry.certs.isEmpty() ? null
          : packageRegistry.certs.values().iterator();
    }
    if (certIterator != null && certIterator.hasNext()) {
      // The cursor advances here, not in nextCert. The page must call hasNextCert before each
      // nextCert, and nextCert returns the same entry until then.
      currentCert = certIterator.next();
    } else {
      currentCert = null;
    }
    return currentCert != null;
  }

  @JavascriptInterface
  @Keep
  public CertificateEntry nextCert() {
    return currentCert;
  }

  public Iterator<CertificateEntry> certIterator;
  public CertificateEntry currentCert;

  @JavascriptInterface
  @Keep
  public OrigPackageInfo getPackage(String packageName) {
    return packageRegistry != null ? packageRegistry.packages.get(packageName) : null;
  }

  @JavascriptInterface
  @Keep
  public String getRemovedPackages() {
    // Returns null when there is no registry, when nothing was removed, or when building the JSON
    // fails. Otherwise it returns an array of {"name", "removed"} objects.
    if (packageRegistry != null) {
      Map<String, Long> removedPackages = packageRegistry.removedPackages;
      if (removedPackages != null && !removedPackages.isEmpty()) {
        try {
          JSONArray list = new JSONArray();
          for (Map.Entry<String, Long> entry : removedPackages.entrySet()) {
            list.put(new JSONObject().put("name", entry.getKey()).put("removed", entry.getValue()));
          }
          return list.toString();
        } catch (Exception e) {
          GibLogger.errorWithThrowable("WebViewTrx", "failed to stringify removed packages", e);
        }
      }
    }
    return null;
  }

  @JavascriptInterface
  @Keep
  public String getForegroundProcessHistory() {
    return foregroundProcessHistory;
  }

  @JavascriptInterface
  @Keep
  public void log(String msg) {
    GibLogger.verbose("WebViewTrx", msg);
  }
}
