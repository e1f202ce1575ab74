/*
 * Connects an ID document scanner and its upload step to the app's analytics and to two optional
 * receivers. The scan receiver forwards each scan result or error to the IdScanListener, routing
 * error code 6 to the cancellation callback. The upload receiver sorts the server response into
 * sign-up scan analytics events, then reports completion or failure to the IdScanCallback. Every
 * event goes through trackInteraction, which labels it with the journey id, the selected document
 * type and an error code, dropping empty values.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import au.com.lanvobex.humm.services.models.Capture;

import com.renvovo.idscan.bento.enterprice.ResponseUpload;
import com.renvovo.idscan.bento.enterprice.utils.HighLevelResultEnum;
import com.wellenix.ides.Document;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;

public final class IdScanController {
    public IdScanCallback callback;
    /**
     * Set by the caller to label events in trackInteraction and to compare against the scanned
     * type; when null, events are labelled "unknown".
     */
    public Capture.IdentityType documentType;
    public final ScanResultReceiver documentListener;
    public final FlexiApp app;
    public IdScanListener listener;
    public Object scanner;
    public boolean scanCompleted;
    public boolean uploadInProgress;
    public final ServerResponseListener uploadListener;

    public IdScanController(FlexiApp flexiApp) {
        this.app = flexiApp;
        // Both receivers read listener and callback when an event arrives, not at construction, so
        // either may be set or replaced later; a null one just misses the notification.
        this.documentListener = new ScanResultReceiver() {
            @Override
            public void onDocumentScanned(Context context, Document document) {
                IdScanListener listener = IdScanController.this.listener;
                if (listener != null) {
                    listener.onDocumentScanned(context, document);
                }
            }

            @Override
            public void onScanError(Context context, ScanError error) {
                if (error.code == 6) {
                    IdScanListener listener = IdScanController.this.listener;
                    if (listener != null) {
                        listener.onScanCancelled(context, error);
                    }
                } else {
                    IdScanListener listener = IdScanController.this.listener;
                    if (listener != null) {
                        listener.onScanError(context, error);
                    }
                }
            }
        };
        this.uploadListener = new ServerResponseListener() {
            @Override
            public void onUploaded(ResponseUpload upload) {
                // A missing upload or journey id becomes "", so the completion callback below gets
                // a non-null string, and STARTED is tracked only when an id exists.
                String journeyId = upload != null ? upload.getJourneyId() : null;
                if (journeyId == null) {
                    journeyId = "";
                }
                if (journeyId.length() > 0) {
                    // Calls with defaults 4 clear the code, so these events carry at most
                    // journey_id and type.
                    trackInteraction(IdScanController.this, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_STARTED, journeyId, null, 4);
                }
                if (upload != null) {
                    IdScanController controller = IdScanController.this;
                    ScannedDocument result = ScannedDocument.Companion.parseResponseUpload(upload);
                    // Any high-level result other than PASSED records one upload-outcome event and
                    // skips the detailed checks.
                    if (result.getHighLevelResult() != HighLevelResultEnum.PASSED) {
                        HighLevelResultEnum highLevelResult = result.getHighLevelResult();
                        Analytics.AnalyticsEvent event;
                        if (highLevelResult != null) {
                            // Ordinals 0, 1, 2 and 4 map to their own events. Any other ordinal,
                            // or a null result, is tracked as UNDEFINED.
                            int ordinal = highLevelResult.ordinal();
                            if (ordinal == 0) {
                                event = Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_EXPIRED;
                            } else if (ordinal == 1) {
                                event = Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_NOT_ACCEPTED;
                            } else if (ordinal == 2) {
                                event = Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_NOT_SUPPORTED;
                            } else if (ordinal == 4) {
                                event = Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_REFERRED;
                            } else {
                                event = Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_UNDEFINED;
                            }
                        } else {
                            event = Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_UNDEFINED;
                        }
                        trackInteraction(controller, event, journeyId, null, 4);
                    } else {
                        // After PASSED, at most one error event follows, checked in this order:
                        // service failure, then scan failed or unknown country, wrong country,
                        // unknown document type, type not matching the selection, and missing
                        // fields. If none applies, only PASSED is recorded.
                        trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_UPLOAD_PASSED, journeyId, null, 4);
                        if (result.getCurrentResult() == ResponseUpload.CurrentResult.FAILED) {
                            trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_GBG, journeyId, null, 4);
                        } else if (!result.isScanFailed() && !result.getUnknownCountryCode()) {
                            if (result.getIncorrectCountryCode()) {
                                trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_SCAN_COUNTRY, journeyId, null, 4);
                            } else if (result.getDocumentType() == ScannedDocument.DocumentType2.UNKNOWN) {
                                trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_UNKNOWN, journeyId, null, 4);
                            } else if (!result.typeMatchesSelected(controller.documentType)) {
                                trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_DOC_TYPE, journeyId, null, 4);
                            } else if (result.getRequiredFieldsMissing()) {
                                trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_SCANNED_FIELDS, journeyId, null, 4);
                            }
                        } else {
                            trackInteraction(controller, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_SCAN_FAILED, journeyId, null, 4);
                        }
                    }
                } else {
                    // With defaults 6 both id and code are cleared, so this event carries only the
                    // type label.
                    trackInteraction(IdScanController.this, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_GBG, null, null, 6);
                }
                // Reached on every path, including a null upload, so the callback hears of
                // completion even when the response had no content.
                IdScanCallback callback = IdScanController.this.callback;
                if (callback != null) {
                    callback.onUploadCompleted(journeyId);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Defaults 2 clears the journey id but keeps the numeric code, so for example code
                // 401 is tracked as code "401".
                trackInteraction(IdScanController.this, Analytics.AnalyticsEvent.SIGN_UP_SCAN_ID_ERROR_GBG, null, String.valueOf(code), 2);
                IdScanCallback callback = IdScanController.this.callback;
                if (callback != null) {
                    callback.onUploadError(code, message);
                }
            }
        };
    }

    // Bit 2 of defaults resets journeyId and bit 4 resets errorCode to an empty string.
    public static void trackInteraction(IdScanController idScanController, Analytics.AnalyticsEvent analyticsEvent, String journeyId, String errorCode, int defaults) {
        if ((defaults & 2) != 0) {
            journeyId = "";
        }
        if ((defaults & 4) != 0) {
            errorCode = "";
        }
        String typeLabel;
        // All events are attributed to the loading screen of the sign-up ID scan.
        Analytics tracker = idScanController.app.getAnalytics();
        Analytics.Screen screen = Analytics.Screen.SIGN_UP_ID_SCAN_LOADING;
        Pair[] pairArr = new Pair[3];
        pairArr[0] = new Pair<>("journey_id", journeyId);
        Capture.IdentityType identityType = idScanController.documentType;
        if (identityType != null) {
            // Ordinals 0, 1 and 2 become license, passport and medicare; any other ordinal, or no
            // selection, becomes unknown.
            int ordinal = identityType.ordinal();
            if (ordinal == 0) {
                typeLabel = "license";
            } else if (ordinal == 1) {
                typeLabel = "passport";
            } else if (ordinal == 2) {
                typeLabel = "medicare";
            } else {
                typeLabel = "unknown";
            }
        } else {
            typeLabel = "unknown";
        }
        pairArr[1] = new Pair<>("type", typeLabel);
        pairArr[2] = new Pair<>("code", errorCode);
        Map map = CollectionUtils.mapOf(pairArr);
        // Only entries with a non-empty value are tracked.
        LinkedHashMap filtered = new LinkedHashMap<>();
        // For example, with journey id "abc", the code cleared and passport selected, the tracked
        // map is journey_id=abc and type=passport.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (((String) entry.getValue()).length() > 0) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        tracker.trackScreenInteraction(screen, analyticsEvent, filtered);
    }
}
