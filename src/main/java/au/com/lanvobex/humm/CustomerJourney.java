/*
 * Runs an identity-capture journey in which each action the server requires is sent either to a
 * fragment from the resolver or to processAction. processAction sets up the camera, starts a
 * liveness or NFC step, or calls the server. Captured bitmaps and recognised documents come back
 * through the listener methods, are built into an UploadRequest and sent by uploadLatest. The
 * required action in each upload response is then parsed and routed again, which closes the loop.
 * Mutable flags such as uploadInProgress, manualExtraction and bitmapProcessed are shared by all
 * these callbacks and decide which callback acts. An optional session fragment is shown during
 * server calls, and pendingCallback swaps it out once a response arrives.
 */
package au.com.lanvobex.humm;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.renvovo.idscan.bento.enterprice.AdditionalDataEntry;
import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;
import com.renvovo.idscan.bento.enterprice.listeners.OnGetJourneyListener;
import com.renvovo.idscan.bento.enterprice.response.ResponseJourney;
import com.wellenix.ides.Document;
import com.wellenix.ides.ImageQualityCheck;
import com.wellenix.ides.ImageQualityCheckState;
import com.shophumm.R;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements both the capture callbacks (bitmap, frame, recognised document) and the lifecycle
 * callbacks (start, retry, exit, resume), so one object owns all of the journey's mutable state.
 */
public final class CustomerJourney implements ImageCaptureListener, ScanCallback {

	public static final String TAG = CustomerJourney.class.getSimpleName();
	public static final CustomerJourney NO_INSTANCE = null;

	public final JourneyActionResolver actionResolver;
	/**
	 * Work launched from onBitmapCaptured runs in this context, which is the IO dispatcher
	 * combined with job.
	 */
	public final CoroutineContext coroutineContext;
	public final EnterpriseConfig enterpriseConfig;
	public final SmartCapturePerformer imageProcessor;
	public final DispatcherHolder coroutineScope;
	public final IdScanView view;
	public final CompletableJob job;

	public final SharedPreferences preferences;
	public final JourneyConfig journeyState;
	public final ServerResponseListener uploadListener;
	public final OnGetJourneyListener journeyListener;
	public final UploadResultFragment.UploadListener cameraListener;
	/**
	 * A new random id is made for each instance; it is sent with every upload and passed to every
	 * showMessage and showDocument call.
	 */
	public String journeyId = UUID.randomUUID().toString();
	/**
	 * Set from each upload response that has a required action; the Liveness and Nfc branches of
	 * processAction throw if it is still null.
	 */
	public ResponseUpload latestResponse;
	/**
	 * Replaced by runCamera for each camera action; its type picks the branch in onBitmapCaptured,
	 * and its config flags control the quality checks in onSuccess.
	 */
	public ScannerType cameraConfig = new ScannerType();
	/**
	 * The last error recorded by a listener; onRetry shows it again and throws if errorMessage was
	 * never set.
	 */
	public int errorCode;
	public String errorMessage;
	/**
	 * activeCallback stays null until attachSession has actually shown sessionCallback; the
	 * listeners check it before they run pendingCallback.
	 */
	public SessionCallback activeCallback;
	public SessionCallback sessionCallback;
	/**
	 * Kept after sending so that onResume can send the same request again after a failed upload.
	 */
	public UploadRequest latestRequest;
	
	public RequiredAction currentAction = new RequiredAction();
	/**
	 * uploadInProgress makes capture callbacks ignored; manualExtraction is true while a preview
	 * is shown; bitmapProcessed marks a bitmap that came from onBitmapCaptured; hasUploadError is
	 * set by the error listeners and cleared by onResume once it resends.
	 */
	public boolean uploadInProgress, bitmapProcessed, manualExtraction, actionPending, hasUploadError;
	public boolean running;
	/**
	 * A no-op until attachSession replaces it with a call that swaps out the session fragment.
	 */
	public Function0<Unit> pendingCallback = () -> Unit.INSTANCE;
	public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	/**
	 * Stores the collaborators and builds four listeners; all of them read and write this
	 * instance's fields rather than their own state.
	 */
	public CustomerJourney(IdScanView view,
					EnterpriseConfig enterpriseConfig,
					SharedPreferences preferences,
					JourneyConfig journeyConfig,
					JourneyActionResolver actionResolver) {
		this.view = view;
		this.enterpriseConfig = enterpriseConfig;
		this.preferences = preferences;
		this.journeyState = journeyConfig;
		this.actionResolver = actionResolver;
		this.imageProcessor = new SmartCapturePerformer(this);
		this.coroutineScope = new DispatcherHolder(null, 1);
		this.job = HummExtensionsKt.newJob(null);
		this.coroutineContext = Dispatchers.getIO().plus(job);
		// Receives the result of enterpriseConfig.upload called from uploadLatest.
		uploadListener = new ServerResponseListener() {
			@Override
			public void onUploaded(final ResponseUpload response) {
				Logger.debug(TAG, "onDocumentUploadResponse()-> Success");
				// A null response is reported as code 2 and a missing action as code 3; only a
				// response that has an action is parsed and routed.
				if (response == null) {
					view.showMessage(2, "No Response", journeyId);
				} else if (TextUtils.isEmpty(response.getRequiredAction())) {
					view.showMessage(3, "No Action", journeyId);
				} else {
					String requiredAction = response.getRequiredAction();
					currentAction = requiredAction != null ? RequiredAction.parse(requiredAction) : new RequiredAction();
					Logger.debug(TAG, "onDocumentUploaded -> RequiredAction-> " + currentAction.action.getClass().getSimpleName());
					// Stored before routing because the Liveness and Nfc branches of processAction
					// read latestResponse.
					latestResponse = response;
					routeAction(currentAction);
				}
				// Cleared in all three cases, so onBitmapCaptured and onSuccess accept new
				// captures again after any response.
				uploadInProgress = false;
				if (activeCallback != null) {
					pendingCallback.invoke();
				}
				view.finishCapture();
			}

			@Override
			public void onError(final int errorCode, final String errorMessage) {
				Logger.debug(TAG, "onDocumentUploadResponse()-> Error Code: " + errorCode + " Message: " + errorMessage);
				// uploadInProgress is left true on this path; together with hasUploadError, that
				// is the condition onResume needs before it resends latestRequest.
				hasUploadError = true;
				view.finishCapture();
				CustomerJourney.this.errorCode = errorCode;
				CustomerJourney.this.errorMessage = errorMessage;
				// 9997 goes to the active session's showError or to the unreachable title, 9998
				// goes to showError or the timeout title, and any other code, for example 500,
				// goes to view.showMessage.
				if (errorCode != 9997) {
					if (errorCode != 9998) {
						view.showMessage(errorCode, errorMessage, journeyId);
					} else {
						SessionCallback activeCallback = CustomerJourney.this.activeCallback;
						if (activeCallback != null) {
							activeCallback.showError(errorCode, errorMessage);
						} else {
							view.showTitle(R.string.MJCS_progress_timeout_title);
						}
					}
				} else {
					SessionCallback activeCallback = CustomerJourney.this.activeCallback;
					if (activeCallback != null) {
						activeCallback.showError(errorCode, errorMessage);
					} else {
						view.showTitle(R.string.MJCS_progress_unreachable_title);
					}
				}
			}
		};
		JourneyActionResolver it = actionResolver;
		// Read once at construction; with no resolver there is no session fragment, so
		// attachSession returns null and callers fall back to showPrompt.
		sessionCallback = it != null ? it.getSessionCallback() : null;
		// Passed to view.startUpload by the Liveness branch of processAction, so its methods carry
		// the result of that step.
		this.cameraListener = new UploadResultFragment.UploadListener() {
			@Override
			public void onError(final int errorCode, final String message) {
				// Raises the same parameter-null exception that Kotlin's generated checks use.
				if (message == null) {
					Intrinsics.throwParameterIsNullException("message");
					throw null;
				}
				CustomerJourney.this.errorCode = errorCode;
				CustomerJourney.this.errorMessage = message;
				// Same code-based routing as uploadListener.onError, but hasUploadError is not set
				// and finishCapture is not called.
				if (errorCode != 9997) {
					if (errorCode != 9998) {
						view.showMessage(errorCode, message, journeyId);
					} else {
						SessionCallback activeCallback =
								CustomerJourney.this.activeCallback;
						if (activeCallback != null) {
							activeCallback.showError(errorCode, message);
						} else {
							view.showTitle(R.string.MJCS_progress_timeout_title);
						}
					}
				} else {
					SessionCallback activeCallback = CustomerJourney.this.activeCallback;
					if (activeCallback != null) {
						activeCallback.showError(errorCode, message);
					} else {
						view.showTitle(R.string.MJCS_progress_unreachable_title);
					}
				}
			}

			@Override
			public void onResult(final ActionResult2 result) {
				if (result == null) {
					Intrinsics.throwParameterIsNullException("scannerError");
					throw null;
				}
				// Each chained assignment stores the result's code and message in the instance
				// fields and in locals in one step.
				final int code =
						CustomerJourney.this.errorCode = result.code;
				final String msg =
						CustomerJourney.this.errorMessage = result.message;
				view.showMessage(code, msg, journeyId);
			}

			@Override
			public void onUploaded(ResponseUpload response) {
				// Unlike uploadListener, this path does not clear uploadInProgress or run
				// pendingCallback.
				if (response == null) {
					view.showMessage(2, "No Response", journeyId);
				} else if (TextUtils.isEmpty(response.getRequiredAction())) {
					view.showMessage(3, "No Action", journeyId);
				} else {
					latestResponse = response;
					String requiredAction = response.getRequiredAction();
					RequiredAction.Action action;
					// Fall back when the server's action cannot be parsed
					if (requiredAction == null || (action = RequiredAction.parse(requiredAction).action) == null) {
						action = RequiredAction.Action.Unspecified.INSTANCE;
					}
					// extraScan is reset to false, so the next camera prompt uses the normal
					// title; an Unspecified action with no resolver fragment ends in
					// processAction's unknown-action message.
					routeAction(currentAction = new RequiredAction(action, false));
				}
			}

			@Override
			public void onCancel() {
				// Shows the session fragment with a loading indicator, passing the view's retry
				// and close click handlers.
				attachSession(() -> {
					view.showLoading();
					return Unit.INSTANCE;
				}, view.getRetryClicks(), view.getCloseClicks());
			}
		};
		// Set as the service's getJourneyListener by the None branch of processAction before the
		// journey is fetched.
		this.journeyListener = new OnGetJourneyListener() {
			/**
			 * The callback to be invoked if the asynchronous calls had an error
			 *
			 * @param errorCode the error code
			 * @param errorMessage the error message
			 */
			@Override
			public void onError(int errorCode, String errorMessage) {
				Logger.debug(TAG, "getJourney() -> onError -> Code: " + errorCode + " Message: " + errorMessage);
				hasUploadError = true;
				view.finishCapture();
				CustomerJourney.this.errorCode = errorCode;
				CustomerJourney.this.errorMessage = errorMessage;
				if (errorCode != 9997) {
					if (errorCode != 9998) {
						view.showMessage(errorCode, errorMessage, journeyId);
					} else {
						SessionCallback activeCallback = CustomerJourney.this.activeCallback;
						if (activeCallback != null) {
							activeCallback.showError(errorCode, errorMessage);
						} else {
							view.showTitle(R.string.MJCS_progress_timeout_title);
						}
					}
				} else {
					SessionCallback activeCallback = CustomerJourney.this.activeCallback;
					if (activeCallback != null) {
						activeCallback.showError(errorCode, errorMessage);
					} else {
						view.showTitle(R.string.MJCS_progress_unreachable_title);
					}
				}
			}

			/**
			 * The callback to be invoked if Get Journey was successful
			 *
			 * @param responseJourney the ResponseJourney
			 */
			@Override
			public void onGetJourney(ResponseJourney responseJourney) {
				Logger.debug(TAG, "getJourney() -> Success");
				// Swaps out the session fragment before showing the fetched document; a null
				// journey is reported as code 2.
				if (activeCallback != null) {
					pendingCallback.invoke();
				}
				view.finishCapture();
				if (responseJourney != null) {
					view.showDocument(responseJourney, journeyId);
				} else {
					view.showMessage(2, "No Response", journeyId);
				}
			}
		};
		this.preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Only the journeyDefId key acts; the hash comparison is just a quick pre-filter,
				// and equals decides the match.
				if (key != null && key.hashCode() == -1094658016 && key.equals("journeyDefId")) {
					JourneyConfig journeyConfig = journeyState;
					String definitionId = CustomerJourney.this.preferences.getString("journeyDefId", "");
					// A missing value is stored as the empty string, and the journey then restarts
					// at the front-side capture.
					journeyConfig.journeyDefinitionId = definitionId != null ? definitionId : "";
					setAction(CustomerJourney.this, RequiredAction.Action.Frontside.INSTANCE, false, 2);
				}
			}
		};
	}

	// Mask bits select the defaults for omitted arguments
	public static SessionCallback startSession(CustomerJourney customerJourney, final Function0 onAttach, final Function0 onRetry, final Function0 onCancel, final int mask) {
		// Bit 1 supplies NoOpAction as onAttach and bit 4 drops onCancel; onRetry is always
		// null. attachSession invokes onAttach whenever a session callback exists, so callers
		// should set bit 1. Mask 7 gives (NoOpAction, null, null), and mask 3 keeps the
		// caller's onCancel.
		return customerJourney.attachSession((mask & 1) != 0 ? NoOpAction.instance : null, null, (mask & 4) != 0 ? null : onCancel);
	}

	/**
	 * Mask bit 2 forces extraScan to false whatever is passed; for example, setAction(j,
	 * Frontside, true, 2) still routes a non-rescan Frontside.
	 */
	public static void setAction(CustomerJourney customerJourney, RequiredAction.Action action, final boolean extraScan, final int mask) {
		final boolean nExtraScan = (mask & 2) != 0 ? false : extraScan;
		Objects.requireNonNull(customerJourney);
		RequiredAction requiredAction = new RequiredAction(action, nExtraScan);
		// Stored before routing because buildUploadRequest and onManualExtractionFinish read
		// currentAction later.
		customerJourney.currentAction = requiredAction;
		customerJourney.routeAction(requiredAction);
	}

	@Override
	public void onBitmapCaptured(Bitmap bitmap) {
		// Captures that arrive during an upload are dropped.
		if (uploadInProgress) {
			return;
		}
		// Makes buildUploadRequest choose CropFlag.NO for this bitmap.
		bitmapProcessed = true;
		SmartCapturePerformer performer = imageProcessor;
		// shutdownNow tries to stop the running frame task and drops queued ones; a fresh
		// single-thread pool then takes new frames.
		performer.executor.shutdownNow();
		performer.executor = Executors.newFixedThreadPool(1);
		// Dispatch on the capture type's declaration order
		switch (cameraConfig.type.ordinal()) {
			// Reordering the CaptureType constants would change this routing: the first three show
			// a preview for manual extraction, the fourth uploads at once, and the rest are
			// processed in a coroutine.
			case 0: case 1: case 2:
				manualExtraction = true;
				view.showPreview(bitmap, cameraConfig.maxEdgeLength, cameraConfig.rotation);
				break;
			case 3:
				latestRequest = buildUploadRequest(bitmap);
				uploadLatest();
				break;
			default:
				CoroutineBuilders.launch(HummExtensionsKt.newCoroutineScope(coroutineContext), null, null, new ProcessBitmapTask(this, bitmap, null), 3, null);
				break;
		}
	}

	@Override
	public void onManualExtractionFinish(Bitmap bitmap) {
		Logger.debug(TAG, "onManualExtractionFinish()");
		// A non-null bitmap is uploaded unless the current action is None; a null bitmap means the
		// user asked to capture again.
		manualExtraction = false;
		if (bitmap != null) {
			RequiredAction.Action action = currentAction.action;
			if (!(action instanceof RequiredAction.Action.None)) {
				latestRequest = buildUploadRequest(bitmap);
				uploadLatest();
				return;
			}
			return;
		}
		RequiredAction requiredAction = currentAction;
		// extraScan makes actionTitleRes return the rescan title; for example, Frontside reopens
		// the camera with MJCS_journey_action_rescan.
		requiredAction.extraScan = true;
		processAction(requiredAction);
	}

	@Override
	public void onFrame(byte[] frameData, int width, int height) {
		// Tags the raw frame with the current capture type before handing it to the image
		// processor.
		imageProcessor.onCellEvent(new CellEvent(cameraConfig.type, frameData), width, height);
	}

	@Override
	public void onError(String message) {
		// Code 1 is the generic error code used here, in buildUploadRequest and in uploadLatest.
		view.showMessage(1, message, journeyId);
	}

	@Override
	public void onRetry() {
		IdScanView view = this.view;
		// Shows the last stored error again; it throws if no error message has been recorded yet.
		int code = errorCode;
		String message = errorMessage;
		if (message == null) {
			Intrinsics.throwNpe();
			throw null;
		}
        view.showMessage(code, message, journeyId);
	}

	@Override
	public void onExit() {
		// While a preview is open and nothing is uploading, exit reruns the current action, which
		// reopens its camera; otherwise the journey ends with code 4.
		if (manualExtraction && !uploadInProgress) {
			processAction(currentAction);
		} else {
			view.showMessage(4, "User exits the journey", journeyId);
		}
	}

	@Override
	public void onResume() {
		// Resends only after an upload failed through uploadListener.onError, which leaves
		// uploadInProgress true.
		if (uploadInProgress && hasUploadError) {
			uploadLatest();
			hasUploadError = false;
		}
	}

	@Override
	public void onSuccess(Document document) {
		// The first block shows at most one hint, in the order boundary, blur, glare, low
		// resolution; the second block uploads a recognised document only when each check is
		// either not Bad or disabled.
		if (!this.uploadInProgress && !this.manualExtraction) {
			// A missing check gives null, which never equals Bad, so it counts as passed.
			ImageQualityCheck fullDocumentCheck = document.getImageQualityChecks().get("FullDocumentInViewCheck");
			if ((fullDocumentCheck == null ? null : fullDocumentCheck.getState()) == ImageQualityCheckState.Bad && cameraConfig.config.qualityChecksEnabled && cameraConfig.config.documentBoundaryCheckEnabled) {
				view.showToken("FullDocumentInViewCheck");
			} else {
				ImageQualityCheck blurCheck = document.getImageQualityChecks().get("BlurCheck");
				if ((blurCheck == null ? null : blurCheck.getState()) == ImageQualityCheckState.Bad && cameraConfig.config.qualityChecksEnabled && cameraConfig.config.blurCheckEnabled) {
					view.showToken("BlurCheck");
				} else {
					ImageQualityCheck glareCheck = document.getImageQualityChecks().get("GlareCheck");
					if ((glareCheck == null ? null : glareCheck.getState()) == ImageQualityCheckState.Bad && cameraConfig.config.qualityChecksEnabled && cameraConfig.config.glareCheckEnabled) {
						view.showToken("GlareCheck");
					} else {
						ImageQualityCheck lowResolutionCheck = document.getImageQualityChecks().get("LowResolutionCheck");
						if ((lowResolutionCheck == null ? null : lowResolutionCheck.getState()) == ImageQualityCheckState.Bad && cameraConfig.config.qualityChecksEnabled && cameraConfig.config.lowResolutionCheckEnabled) {
							view.showToken("LowResolutionCheck");
						}
					}
				}
			}
			if (document.isRecognised()) {
				HashMap<String, ImageQualityCheck> checks = document.getImageQualityChecks();
				boolean accepted = false;
				ImageQualityCheck fullDocument = checks.get("FullDocumentInViewCheck");
				// The acceptance test ignores qualityChecksEnabled; for example, with blur Bad,
				// blurCheckEnabled true and qualityChecksEnabled false, no hint is shown and the
				// document is also not uploaded.
				if ((fullDocument == null ? null : fullDocument.getState()) != ImageQualityCheckState.Bad || !this.cameraConfig.config.documentBoundaryCheckEnabled) {
					ImageQualityCheck blur = checks.get("BlurCheck");
					if ((blur == null ? null : blur.getState()) != ImageQualityCheckState.Bad || !this.cameraConfig.config.blurCheckEnabled) {
						ImageQualityCheck glare = checks.get("GlareCheck");
						if ((glare == null ? null : glare.getState()) != ImageQualityCheckState.Bad || !this.cameraConfig.config.glareCheckEnabled) {
							ImageQualityCheck lowResolution = checks.get("LowResolutionCheck");
							if ((lowResolution == null ? null : lowResolution.getState()) != ImageQualityCheckState.Bad || !this.cameraConfig.config.lowResolutionCheckEnabled) {
								accepted = true;
							}
						}
					}
				}
				if (accepted) {
					Bitmap documentImage = document.getDocumentImage();
					this.latestRequest = documentImage != null ? buildUploadRequest(documentImage) : null;
					uploadLatest();
				}
			}
		}
	}

	/**
	 * Builds the upload with a crop flag, the journey ids, four check flags sent as "1" or "0",
	 * and the bitmap placed according to the current action.
	 */
	public final UploadRequest buildUploadRequest(Bitmap bitmap) {
	    UploadRequest uploadRequest = new UploadRequest();
		boolean enabled = false;
	    // This amounts to "not required or bitmapProcessed"; YES only for a bitmap that did not
	    // come through onBitmapCaptured while cropping is required, such as one reaching onSuccess
	    // after runCamera.
	    if ((!this.bitmapProcessed && !this.cameraConfig.isIdesCroppingRequired) || this.bitmapProcessed) {
			uploadRequest.cropFlag = UploadRequest.CropFlag.NO;
		} else if (!this.bitmapProcessed && this.cameraConfig.isIdesCroppingRequired) {
			uploadRequest.cropFlag = UploadRequest.CropFlag.YES;
		}
		String id = this.journeyId;
		if (id != null) {
			uploadRequest.journeyId = id;
			String definitionId = this.journeyState.journeyDefinitionId;
			if (definitionId != null) {
				AdditionalDataEntry additionalDataEntry = new AdditionalDataEntry("JourneyDefinitionId", definitionId);
				uploadRequest.additionalData.add(additionalDataEntry);
				// With no sessionConfig, each flag falls back to false and is sent as "0".
				enabled = this.journeyState.sessionConfig != null ? this.journeyState.sessionConfig.blurCheckEnabled : enabled;
				uploadRequest.addAdditionalData("CONFIG_BLUR_CHECK_ENABLED", enabled ? "1" : "0");
				enabled = this.journeyState.sessionConfig != null ? this.journeyState.sessionConfig.glareCheckEnabled : false;
				uploadRequest.addAdditionalData("CONFIG_GLARE_CHECK_ENABLED", enabled ? "1" : "0");
				enabled = this.journeyState.sessionConfig != null ? this.journeyState.sessionConfig.lowResolutionCheckEnabled : false;
				uploadRequest.addAdditionalData("CONFIG_LOW_RESOLUTION_CHECK_ENABLED", enabled ? "1" : "0");
				enabled = this.journeyState.sessionConfig != null ? this.journeyState.sessionConfig.documentBoundaryCheckEnabled : false;
				uploadRequest.addAdditionalData("CONFIG_DOCUMENT_BOUNDARY_CHECK_ENABLED", enabled ? "1" : "0");
				RequiredAction.Action action = this.currentAction.action;
				if (action instanceof RequiredAction.Action.Frontside || action instanceof RequiredAction.Action.Backside) {
					uploadRequest.setDocumentImage(bitmap);
				} else if (action instanceof RequiredAction.Action.Selfie) {
					uploadRequest.setSelfieImage(bitmap);
				} else if (action instanceof RequiredAction.Action.AddressDocument) {
					uploadRequest.setDocumentImage(bitmap);
					uploadRequest.scanMode = UploadRequest.ScanMode.A4_SCANNER;
				} else {
					// For any other action, the request is still returned but carries no image.
					view.showMessage(1, "Unknown server call type", this.journeyId);
				}
				return uploadRequest;
			}
			// A null journey definition id or journeyId throws instead of building a request.
			Intrinsics.throwParameterIsNullException("definitionId");
			throw null;
		}
		Intrinsics.throwParameterIsNullException("journeyId");
		throw null;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// Pending checks the server version and then routes Completed, which routes Frontside; at
		// any step a resolver fragment can take over instead.
		running = true;
		setAction(this, RequiredAction.Action.Pending.INSTANCE, false, 2);
	}

	public final int actionTitleRes(RequiredAction requiredAction, int titleRes) {
		boolean extraScan = requiredAction.extraScan;
		// The rescan title overrides the given title whenever extraScan is set.
		if (extraScan) {
			return R.string.MJCS_journey_action_rescan;
		}
		return titleRes;
	}

	public final void routeAction(RequiredAction action) {
		if (action == null) {
			Intrinsics.throwParameterIsNullException("action");
			throw null;
		}
		JourneyActionResolver actionResolver = this.actionResolver;
		// A resolver fragment takes priority; processAction runs only when there is no resolver or
		// it returns no fragment for this action.
		if (actionResolver != null) {
			ActionFragment fragment = actionResolver.resolveFragment(action.action);
			if (fragment != null) {
				view.showFragment(fragment);
				view.hideLoading();
				return;
			}
		}
		processAction(action);
	}

	public final SessionCallback attachSession(final Function0<Unit> onAttach, final Function0<Unit> onRetry, final Function0<Unit> onCancel) {
		SessionCallback sessionCallback = this.sessionCallback;
		// Shows the session fragment, runs onAttach, and leaves pendingCallback set to replace
		// that fragment when a response later arrives.
		if (sessionCallback != null) {
			activeCallback = sessionCallback;
			view.showFragment(sessionCallback);
			view.hideLoading();
			onAttach.invoke();
			SessionCallback callback = sessionCallback;
			pendingCallback = () -> {
				view.replaceFragment(callback);
				return Unit.INSTANCE;
			};
		} else {
			sessionCallback = null;
		}
		// Returns null when there is no session, which tells callers to show their own prompt.
		return sessionCallback;
	}

	/**
	 * Handles one action per call; camera actions share the same ScannerType defaults and each
	 * overrides some of them before runCamera.
	 */
	public final void processAction(RequiredAction requiredAction) {
		ScannerType.CaptureType defaultType = ScannerType.CaptureType.DEFAULT;

		Logger.debug(TAG, "processAction:" + requiredAction.action.getClass().getSimpleName());
		RequiredAction.Action action = requiredAction.action;
		if (action instanceof RequiredAction.Action.Frontside) {
			int actionTitle = actionTitleRes(requiredAction, R.string.MJCS_journey_action_front);
			ScannerType scannerType = new ScannerType();
			scannerType.popupMessage = actionTitle;
			scannerType.template = "id_template";
			scannerType.isCaptureButtonVisible = false;
			scannerType.isCancelButtonVisible = false;
			scannerType.isInfoButtonVisible = false;
			scannerType.cameraFacing = 0;
			scannerType.popupDuration = -1L;
			scannerType.templateDuration = -1L;
			scannerType.rotation = 0;
			scannerType.isFrameProcessing = true;
			scannerType.maxEdgeLength = 2000;
			scannerType.photoSize = 1;
			scannerType.isIdesCroppingRequired = true;
			scannerType.type = defaultType;
			scannerType.captureButtonShowDelay = 5000L;
			scannerType.type = ScannerType.CaptureType.FRONT;
			runCamera(scannerType, action);
		} else if (action instanceof RequiredAction.Action.Backside) {
			int actionTitle = actionTitleRes(requiredAction, R.string.MJCS_journey_action_back);
			ScannerType scannerType = new ScannerType();
			scannerType.popupMessage = actionTitle;
			scannerType.template = "id_template";
			scannerType.isCaptureButtonVisible = false;
			scannerType.isCancelButtonVisible = false;
			scannerType.isInfoButtonVisible = false;
			scannerType.cameraFacing = 0;
			scannerType.popupDuration = -1L;
			scannerType.templateDuration = -1L;
			scannerType.rotation = 0;
			scannerType.isFrameProcessing = true;
			scannerType.maxEdgeLength = 2000;
			scannerType.photoSize = 1;
			scannerType.isIdesCroppingRequired = true;
			scannerType.type = defaultType;
			scannerType.captureButtonShowDelay = 5000L;
			scannerType.type = ScannerType.CaptureType.BACK;
			runCamera(scannerType, action);
		} else if (action instanceof RequiredAction.Action.Selfie) {
			// Selfie switches to facing 1, the face template and an immediate capture button, with
			// no frame processing and no cropping.
			int actionTitle = actionTitleRes(requiredAction, R.string.MJCS_journey_action_selfie);
			ScannerType scannerType = new ScannerType();
			scannerType.popupMessage = actionTitle;
			scannerType.template = "id_template";
			scannerType.isCaptureButtonVisible = false;
			scannerType.isCancelButtonVisible = false;
			scannerType.isInfoButtonVisible = false;
			scannerType.cameraFacing = 0;
			scannerType.popupDuration = -1L;
			scannerType.templateDuration = -1L;
			scannerType.rotation = 0;
			scannerType.isFrameProcessing = true;
			scannerType.maxEdgeLength = 2000;
			scannerType.photoSize = 1;
			scannerType.isIdesCroppingRequired = true;
			scannerType.type = defaultType;
			scannerType.cameraFacing = 1;
			scannerType.template = "face_template";
			scannerType.isCaptureButtonVisible = true;
			scannerType.captureButtonShowDelay = 0L;
			scannerType.isFrameProcessing = false;
			scannerType.photoSize = 1;
			scannerType.isIdesCroppingRequired = false;
			scannerType.type = ScannerType.CaptureType.SELFIE;
			runCamera(scannerType, action);
		} else if (action instanceof RequiredAction.Action.Liveness) {
			Logger.debug(TAG, "processAction:" + requiredAction.action.getClass().getSimpleName() + "-> Action selected " + RequiredAction.Action.Liveness.class.getSimpleName());
			IdScanView view = this.view;
			// Liveness hands the step to the view with cameraListener; actionPending stays set
			// until the next runCamera.
			ResponseUpload response = this.latestResponse;
			if (response == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mLatestServerResponse");
				throw null;
			}
			view.startUpload(cameraListener, response, enterpriseConfig, journeyState.credentials, journeyId);
			this.actionPending = true;
			this.view.hideLoading();
		} else if (action instanceof RequiredAction.Action.AddressDocument) {
			// Proof of address uses the A4 template, rotation 90, a 5000 edge limit, a capture
			// button and photoSize 0.
			int actionTitle = actionTitleRes(requiredAction, R.string.MJCS_journey_action_poa);
			ScannerType scannerType = new ScannerType();
			scannerType.popupMessage = actionTitle;
			scannerType.template = "id_template";
			scannerType.isCaptureButtonVisible = false;
			scannerType.isCancelButtonVisible = false;
			scannerType.isInfoButtonVisible = false;
			scannerType.cameraFacing = 0;
			scannerType.popupDuration = -1L;
			scannerType.templateDuration = -1L;
			scannerType.rotation = 0;
			scannerType.isFrameProcessing = true;
			scannerType.maxEdgeLength = 2000;
			scannerType.photoSize = 1;
			scannerType.isIdesCroppingRequired = true;
			scannerType.type = defaultType;
			scannerType.template = "a4_template";
			scannerType.isCaptureButtonVisible = true;
			scannerType.rotation = 90;
			scannerType.maxEdgeLength = 5000;
			scannerType.isFrameProcessing = false;
			scannerType.photoSize = 0;
			scannerType.type = ScannerType.CaptureType.PROOF_OF_ADDRESS;
			runCamera(scannerType, action);
		} else if (action instanceof RequiredAction.Action.Nfc) {
			Logger.debug(TAG, "processAction:" + requiredAction.action.getClass().getSimpleName() + "-> Action selected " + RequiredAction.Action.Nfc.class.getSimpleName());
			IdScanView nfcView = this.view;
			String id = this.journeyId;
			EnterpriseConfig nfcConfig = this.enterpriseConfig;
			ResponseUpload response = this.latestResponse;
			if (response == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mLatestServerResponse");
				throw null;
			}
			// The next action from the NFC step becomes currentAction and is routed, the same way
			// as upload responses.
			nfcView.uploadDocument(id, nfcConfig, response, new NfcFlowHandler.NfcResultListener() {
				@Override
				public void onResult(FlowResult result, RequiredAction.Action next) {
					currentAction = new RequiredAction(next, false);
					routeAction(new RequiredAction(next, false));
				}

				@Override
				public void onProceed(RequiredAction.Action next) {
					if (next == null) {
						Intrinsics.throwParameterIsNullException("action");
						throw null;
					}
					currentAction = new RequiredAction(next, false);
					routeAction(new RequiredAction(next, false));
				}
			});
		} else if (action instanceof RequiredAction.Action.Pending) {
			Logger.debug(TAG, "processAction:" + requiredAction.action.getClass().getSimpleName() + "-> Action selected " + RequiredAction.Action.Pending.class.getSimpleName());
			// A session fragment is shown if there is one; otherwise a server prompt is shown.
			if (startSession(this, null, null, null, 7) == null) {
				view.showPrompt(R.string.MJCS_progress_server_title, R.string.MJCS_progress_server_message, R.drawable.ic_cloud, true);
			}
			EnterpriseConfig service = this.enterpriseConfig;
			// Success passes the version info to the view; both outcomes swap out the session
			// fragment.
			ServerVersionCallback callback = new ServerVersionCallback() {
				@Override
				public void onSuccess(ServerVersionInfo info) {
					Logger.debug(TAG, "serverVersion->onSuccess-> Info:" + info);
					view.showResult(info);
					if (activeCallback != null) {
						pendingCallback.invoke();
					}
				}

				@Override
				public void onError(int code, String message) {
					Logger.warn(TAG, "serverVersion->onError-> Code:" + code + " Message: " + message);
					if (activeCallback != null) {
						pendingCallback.invoke();
					}
				}
			};
			if (service.debugEnabled) Log.d(EnterpriseConfig.TAG, "serverVersion -> Started");
			if (service.mEnterpriseAPI == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mEnterpriseAPI");
				throw null;
			}
			service.mEnterpriseAPI.serverVersion().enqueue(new ServerVersionResponseCallback(service, callback));
			// Completed is routed right after the request is queued, without waiting for the
			// version callback.
			setAction(this, RequiredAction.Action.Completed.INSTANCE, false, 2);
		} else if (action instanceof RequiredAction.Action.Completed) {
			MultipleJourneyDefinitionKeys keys = MultipleJourneyDefinitionKeys.INSTANCE;
			this.view.finishCapture();
			this.view.clearScreen();
			// Completed clears the screen and loops back to front-side capture.
			setAction(this, RequiredAction.Action.Frontside.INSTANCE, false, 2);

		} else if (action instanceof RequiredAction.Action.None) {
			Logger.debug(TAG, "processAction:" + requiredAction.action.getClass().getSimpleName() + "-> Action selected " + RequiredAction.Action.None.class.getSimpleName());
			// None fetches the journey result, which journeyListener later shows.
			if (startSession(this, null, null, null, 7) == null) {
				view.showPrompt(R.string.MJCS_progress_upload_title, R.string.MJCS_progress_upload_message, R.drawable.ic_cloud, true);
			}
			EnterpriseConfig service = this.enterpriseConfig;
			String id = this.journeyId;
			OnGetJourneyListener listener = this.journeyListener;
			if (id == null) {
				Intrinsics.throwParameterIsNullException("journeyID");
				throw null;
			}
			if (listener == null) {
				Intrinsics.throwParameterIsNullException("onGetJourneyListener");
				throw null;
			}
			Credentials credentials = service.credentials;
			if (credentials == null) throw new IllegalArgumentException("80002: Invalid argument: Credentials were not provided");

			// Accepts either a non-empty username and password or a non-empty token; otherwise it
			// throws IllegalArgumentException.
			if ((!TextUtils.isEmpty(credentials.getUsername()) && !TextUtils.isEmpty(credentials.getPassword())) || !TextUtils.isEmpty(credentials.getToken())) {

				if (TextUtils.isEmpty(id)) throw new IllegalArgumentException("Invalid argument: parameter journeyID is empty or null");
				service.getJourneyListener = listener;
				if (service.debugEnabled) Log.d(EnterpriseConfig.TAG, "callGetJourney -> Started");
				String token = credentials.getToken();
				// A stored token fetches the journey directly; without one, a token is requested
				// first and the callback carries the journey id.
				if (token != null) {
					service.getJourney(token, id);
				} else {
					if (service.mEnterpriseAPI == null) {
						Intrinsics.throwUninitializedPropertyAccessException("mEnterpriseAPI");
						throw null;
					}
					service.mEnterpriseAPI.requestToken(credentials.getUsername(), credentials.getPassword(), credentials.getArea(), credentials.getGrantType()).enqueue(new TokenResponseCallback(service, id));
				}
			} else {
				throw new IllegalArgumentException("Invalid argument: Credentials provided empty");
			}
		} else {
			// Any other action, such as Unspecified, is reported as code 3.
			view.showMessage(3, "Server responded unknown required action", this.journeyId);
		}
		// Runs after every branch and overrides the crop setting chosen by runCamera; for example,
		// Frontside sets true, but a cropConfig other than CROP_TYPE_FULL turns it back to false.
		cameraConfig.isIdesCroppingRequired = this.journeyState.cropConfig == CropType.CROP_TYPE_FULL;
		// Kept in step with cameraConfig so that frame processing uses the same crop rule as
		// buildUploadRequest.
		imageProcessor.frameHolder.isCroppingRequired = cameraConfig.isIdesCroppingRequired;

		if (this.journeyState.sessionConfig != null) {
			// Copies the session's check settings into cameraConfig; onSuccess reads them from
			// there.
			cameraConfig.setConfig(this.journeyState.sessionConfig);
		}
		// Cleared for every action, including the non-camera ones.
		uploadInProgress = false;
	}

	public final void runCamera(ScannerType scannerType, RequiredAction.Action action) {
		Logger.debug(TAG, "runCamera:" + action.getClass().getSimpleName());
		// Reset so the crop decision in buildUploadRequest starts over for this action's capture.
		bitmapProcessed = false;
		if (manualExtraction || actionPending) {
			manualExtraction = false;
			actionPending = false;
		}
		// Replaces any open capture dialog with one built from the new ScannerType.
		view.dismissDialog();
		cameraConfig = scannerType;
		view.showDialog(cameraConfig);
		view.clearScreen();
	}

	public final void uploadLatest() {
		Logger.debug(TAG, "uploadLatestRequest() -> Called");
		view.hideLoading();
		// Set before sending so that captures arriving during the upload are ignored until a
		// response or processAction clears it.
		uploadInProgress = true;
		try {
			enterpriseConfig.upload(latestRequest, uploadListener);
			// Mask 3 attaches the session with NoOpAction and keeps the onCancel that finishes
			// capture; with no session, the upload prompt is shown instead.
			if (startSession(this, null, null, () -> {
				view.finishCapture();
				return Unit.INSTANCE;
			}, 3) == null) {
				view.showPrompt(R.string.MJCS_progress_upload_title, R.string.MJCS_progress_upload_message, R.drawable.ic_cloud, true);
			}
		} catch (NullPointerException e) {
			IdScanView view = this.view;
			// A NullPointerException raised while sending or attaching is shown as code 1 with its
			// message, or with an empty text when it has none.
			String localizedMessage = e.getLocalizedMessage();
			view.showMessage(1, localizedMessage == null ? "" : localizedMessage, journeyId);
		}
	}
}
