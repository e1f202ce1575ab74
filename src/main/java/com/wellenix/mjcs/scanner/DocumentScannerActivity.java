/*
 * Hosts a full-screen capture flow that swaps a camera fragment and a manual-crop fragment in the
 * R.id.root container and relays their results to a ScanPresenter. onCreate turns the intent
 * extras into the static sScannerType, builds both fragments from it, creates the presenter and
 * opens the camera; later callbacks such as onFinished read that same static configuration. The
 * presenter and fragments call back through the ScanCallback2, CancelListener and crop-listener
 * methods below. The outcomes handled by onDocumentScanned, onBackImage and onError each clear the
 * camera's processing flag, send a local broadcast and finish the activity. Of these,
 * onDocumentScanned and onBackImage throw if the event service bound in onStart is absent, and any
 * outcome is added to that service's results when it is collecting.
 */
package com.wellenix.mjcs.scanner;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.DocumentScannerConstants;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.StringExtensions;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.Logger;
import au.com.lanvobex.humm.IdentityScanPresenter;
import au.com.lanvobex.humm.LocaleAwareActivity;
import au.com.lanvobex.humm.ActionResult2;
import au.com.lanvobex.humm.ScannerType;
import au.com.lanvobex.humm.ScanPresenter;
import au.com.lanvobex.humm.ScanCallback2;
import kotlin.Lazy;
import au.com.lanvobex.humm.CancelListener;
import au.com.lanvobex.humm.CameraPopupFragment;
import au.com.lanvobex.humm.StringBuilders;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import au.com.lanvobex.humm.CameraFragmentImpl;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.ManualExtractionArguments;
import au.com.lanvobex.humm.ManualExtractionFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.wellenix.ides.Document;
import com.wellenix.mjcs.MjcsEventService;
import com.wellenix.mjcs.ui.AlertView;
import com.shophumm.R;

import java.util.HashMap;
import java.util.Objects;

public final class DocumentScannerActivity extends LocaleAwareActivity implements ScanCallback2, ManualExtractionFragment.OnImageEditedListener, CancelListener {

  /**
   * One-element property table for the lazily created local broadcast manager;
   * getLocalBroadcastManager reads its only entry, index 0.
   */
  public static final KProperty[] delegatedProperties;

  // Property metadata for the lazily created broadcast manager
  static {
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DocumentScannerActivity.class), "localBroadcastManager",
      "getLocalBroadcastManager()Landroidx/localbroadcastmanager/content/LocalBroadcastManager;");
    // Throws NullPointerException during class initialisation if the reflection factory is null.
    Objects.requireNonNull(Reflection.factory);
    properties[0] = property;
    delegatedProperties = properties;
  }

  /**
   * Extra keys are prefixed with the simple class name, so this one is
   * "DocumentScannerActivity.scannerType". The custom type read in onCreate uses the unprefixed
   * key "scannerCustom" instead.
   */
  public static final String EXTRA_SCANNER_TYPE = DocumentScannerActivity.class.getSimpleName() + ".scannerType";
  public static final String EXTRA_ALERT_DIALOG = DocumentScannerActivity.class.getSimpleName() + ".alertDialog";
  public static final String EXTRA_ALERT_DIALOG_TIME = DocumentScannerActivity.class.getSimpleName() + ".alertDialogTime";
  public static final String EXTRA_ALERT_DIALOG_MESSAGE = DocumentScannerActivity.class.getSimpleName() + ".alertDialogMessage";
  public static final String EXTRA_CAMERA_SWITCH_VISIBILITY = DocumentScannerActivity.class.getSimpleName() + ".cameraSwitchVisibility";
  public static final String EXTRA_CAMERA_HELP_VISIBILITY = DocumentScannerActivity.class.getSimpleName() + ".cameraHelpVisibility";
  public static final String EXTRA_CAMERA_TRIGGER_VISIBILITY = DocumentScannerActivity.class.getSimpleName() + ".cameraTriggerVisibility";
  public static final String EXTRA_CROPPING_TYPE = DocumentScannerActivity.class.getSimpleName() + ".croppingType";

  public static final String TAG = DocumentScannerActivity.class.getSimpleName();

  /**
   * Static, so it survives between launches; it is only overwritten when the launching intent has
   * extras, and its default of 1 selects the default branch of onCreate's switch.
   */
  public static int scannerType = 1;
  /**
   * Static configuration built in onCreate and read by onFinished and the crop and camera setup;
   * every access throws if it was never assigned.
   */
  public static ScannerType sScannerType;
  public static boolean alertDialogEnabled;

  /**
   * Camera fragment created in onCreate; showScanner throws if it is still null.
   */
  public CameraPopupFragment scannerFragment;
  public ProgressDialog progressDialog;
  /**
   * Crop fragment created in onCreate; showCropping throws if it is still null.
   */
  public ManualExtractionFragment croppingFragment;
  public ScanPresenter presenter;
  public MjcsEventService mjcsService;
  public String dialogMessage;

  /**
   * Parcelable supplied under "scannerCustom"; it is used as-is only for scanner type 7, and is
   * left unchanged when the intent has no extras.
   */
  public static ScannerType customScannerType;

  /**
   * True while the camera fragment is shown and false while cropping; onBackPressed uses it to
   * decide between leaving the journey and returning to the camera.
   */
  public boolean scanning = true;

  /**
   * The broadcast manager is created on first use from this activity's context through the Lazy
   * holder rather than at construction.
   */
  public final Lazy localBroadcastManagerLazy = HummExtensionsKt.lazyValue(new Function0<LocalBroadcastManager>() {
    @Override
    public LocalBroadcastManager invoke() {
      return LocalBroadcastManager.getInstance(DocumentScannerActivity.this);
    }
  });

  public final LocalBroadcastManager getLocalBroadcastManager() {
    Lazy lazy = localBroadcastManagerLazy;
    KProperty kProperty = delegatedProperties[0];
    return (LocalBroadcastManager) lazy.getValue();
  }

  /**
   * Forwards the start of a still capture to the presenter; a missing presenter means the call is
   * ignored.
   */
  @Override
  public void onStillCaptureStarted() {

    ScanPresenter scanPresenter = this.presenter;
    if (scanPresenter != null) {
      scanPresenter.onStillCaptureStarted();
    }
  }

  /**
   * Reapplied from onCreate, onResume and every focus change, because the system can reveal the
   * bars again after a dialog or focus loss.
   */
  public final void hideSystemUi() {

    View currentWindow = getWindow().getDecorView();
    // Immersive full-screen mode
    currentWindow.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_FULLSCREEN
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  /**
   * Replaces whatever fills R.id.root with the camera fragment and marks the activity as scanning.
   * FragmentTransaction.commit throws IllegalStateException once the activity state has been
   * saved, which is why openCamera retries this method once.
   */
  public final void showScanner() throws IllegalStateException {

    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction().setCustomAnimations(
      R.anim.activity_open_enter,
      R.anim.activity_open_exit,
      R.anim.activity_close_enter,
      R.anim.activity_close_exit
    );
    CameraPopupFragment scannerFragment = this.scannerFragment;
    if (scannerFragment == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    transaction
      .replace(R.id.root, scannerFragment)
      .commit();
    // Set before notifying the presenter so a back press during the switch already treats the
    // camera as showing.
    this.scanning = true;

    // Tells the presenter the still capture is over, so it can resume live-frame handling after a
    // return from cropping.
    ScanPresenter scanPresenter = this.presenter;
    if (scanPresenter != null) {
      scanPresenter.onStillCaptureFinished();
    }
  }

  /**
   * Hands the captured bitmap to the crop fragment through its static sharedBitmap field and
   * registers this activity as the edit listener before swapping the fragment in. Because
   * sharedBitmap is static, the latest bitmap replaces any earlier one for every crop fragment
   * instance.
   */
  public final void showCropping(Bitmap bitmap) throws IllegalStateException {

    ManualExtractionFragment manualExtractionFragment = this.croppingFragment;
    if (manualExtractionFragment != null) {
      ManualExtractionFragment.sharedBitmap = bitmap;
    }
    if (manualExtractionFragment != null) {
      manualExtractionFragment.listener = this;
    }
    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction().setCustomAnimations(
      R.anim.activity_open_enter,
      R.anim.activity_open_exit,
      R.anim.activity_close_enter,
      R.anim.activity_close_exit
    );
    ManualExtractionFragment manualExtractionFragment2 = this.croppingFragment;
    if (manualExtractionFragment2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    transaction
      .replace(R.id.root, manualExtractionFragment2)
      .commit();
    // Cleared so that a back press while cropping reopens the camera instead of ending the
    // journey.
    this.scanning = false;
  }

  /**
   * A non-null bitmap is copied as a mutable bitmap with the same config before the presenter
   * finishes with it, so the presenter never receives the caller's instance. A null bitmap throws
   * even when no presenter exists.
   */
  @Override
  public void onBitmapLoaded(final Bitmap bitmap) {

    if (bitmap != null) {
      ScanPresenter scanPresenter = this.presenter;
      if (scanPresenter != null) {
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        Intrinsics.checkExpressionValueIsNotNull(copy, "photo.copy(photo.config, true)");
        scanPresenter.finishWithBitmap(copy);
      }
    } else {
      Intrinsics.throwParameterIsNullException("photo");
      throw null;
    }
  }

  /**
   * Lazily created cache of views by resource id for _$_findCachedViewById.
   */
  public HashMap _$_findViewCache;

  /**
   * Looks the id up in the cache first and falls back to findViewById, storing the result. A null
   * lookup is stored too, but since get then returns null again the next call repeats
   * findViewById.
   */
  public View _$_findCachedViewById(int i) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      this._$_findViewCache.put(i, view);
    }
    return view;
  }

  /**
   * Maps the presenter's message code to an alert type and shows it on the alert view in the
   * layout.
   */
  @Override
  public void onMessage(String code) {

    AlertView alertView = (AlertView) this._$_findCachedViewById(R.id.alertView);
    alertView.show(HummExtensionsKt.toAlertType(code));
  }

  /**
   * Success path for a recognised document. The camera stops processing frames, the document is
   * broadcast under RESULT_KEY, and it is added to the service's results only when the service is
   * collecting. If onStart's bind has not yet delivered a service, this throws instead of
   * finishing.
   */
  @Override
  public void onDocumentScanned(Document document) {

    CameraPopupFragment scannerFragment = this.scannerFragment;
    if (scannerFragment != null) {
      ((CameraFragmentImpl) scannerFragment).isProcessing = false;
    }
    // Logged before the broadcast so the document appears in the log even if sending or the
    // service check fails.
    Logger.debug(TAG, "finish(" + document + ")");
    Intent intent = new Intent("com.idscanbiometrics.idsmart.DocumentRecognitionService.requestFinished");
    DocumentScannerConstants constants = DocumentScannerConstants.INSTANCE;
    intent.putExtra(DocumentScannerConstants.RESULT_KEY, document);
    // Receivers registered with LocalBroadcastManager for this action get the document in-process.
    getLocalBroadcastManager().sendBroadcast(intent);

    MjcsEventService mjcsEventService = this.mjcsService;
    if (mjcsEventService != null) {
      if (mjcsEventService.isCollecting) {
        mjcsEventService.results.add(document);
      }
      // Finishing here ends the journey after one document; onStop then tears down the presenter.
      finish();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("service");
      throw null;
    }
  }

  /**
   * Binds the event service on every start; the callback only stores the service, so it may still
   * be null when a result arrives early.
   */
  @Override
  public void onStart() {
    super.onStart();
    ServiceConnectedCallback callback = new ServiceConnectedCallback();
    MjcsEventService.Companion.bind(this, callback);
  }

  /**
   * Stops the presenter, dismisses any progress dialog and drops the dialog reference, so the next
   * onStart2 builds a fresh one bound to a live window.
   */
  @Override
  public void onStop() {

    ScanPresenter scanPresenter = this.presenter;
    if (scanPresenter != null) {
      scanPresenter.onDestroy();
    }

    // Called before the dialog reference is cleared, since onFinish returns immediately when the
    // reference is null.
    onFinish();
    progressDialog = null;
    super.onStop();
  }

  /**
   * Configures the camera fragment once it reports it is ready. The global scanner setting is
   * applied, flash is shown, facing and info buttons follow sScannerType, and the template is
   * shown with a -1 duration. The capture button appears after captureButtonShowDelay ms unless
   * the delay is -1. For example, the default type's 5000 shows it five seconds later, while 0
   * posts it for the next loop pass.
   */
  @Override
  public void onFinished() {

    CameraPopupFragment scannerFragment = this.scannerFragment;
    if (scannerFragment != null) {
      scannerFragment.applySetting(Logger.getConfiguration().scannerSetting);
    }
    CameraPopupFragment scannerFragment2 = this.scannerFragment;
    if (scannerFragment2 != null) {
      scannerFragment2.setFlashButtonVisible(true);
    }
    CameraPopupFragment scannerFragment3 = this.scannerFragment;
    if (scannerFragment3 != null) {
      ScannerType scannerType = sScannerType;
      if (scannerType == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
      scannerFragment3.setFacingButtonVisible(scannerType.isSwitchButtonVisible);
    }
    CameraPopupFragment scannerFragment4 = this.scannerFragment;
    if (scannerFragment4 != null) {
      ScannerType scannerType2 = sScannerType;
      if (scannerType2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
      scannerFragment4.setInfoButtonVisible(scannerType2.isInfoButtonVisible);
    }
    CameraPopupFragment scannerFragment5 = this.scannerFragment;
    if (scannerFragment5 != null) {
      ScannerType scannerType3 = sScannerType;
      if (scannerType3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
      scannerFragment5.showTemplate(scannerType3.template, -1L);
    }
    ScannerType scannerType4 = sScannerType;
    if (scannerType4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
      throw null;
    }
    // A delay of -1 means the capture button is never revealed here and keeps whatever visibility
    // the fragment has.
    if (scannerType4.captureButtonShowDelay != -1) {
      // A no-argument Handler uses the calling thread's Looper, so the runnable runs on the thread
      // that called onFinished.
      Handler handler = new Handler();
      Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
          CameraPopupFragment scannerFragment = DocumentScannerActivity.this.scannerFragment;
          if (scannerFragment != null) {
            scannerFragment.setCaptureButtonVisible(true);
          }
        }
      };
      ScannerType scannerType5 = sScannerType;
      if (scannerType5 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
      handler.postDelayed(hideRunnable, scannerType5.captureButtonShowDelay);
    }
    ScannerType scannerType6 = sScannerType;
    if (scannerType6 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
      throw null;
    }
    // popupDuration is truncated to int. Any non-zero value, including the -1 every built-in type
    // starts with, shows the popup with a -1 duration. Zero, which onCreate sets when the alert
    // extra is false, passes 0. The message is the popupMessageString that onCreate always fills.
    if ((int) scannerType6.popupDuration != 0) {
      CameraPopupFragment scannerFragment6 = this.scannerFragment;
      if (scannerFragment6 != null) {
        String message = scannerType6.popupMessageString;
        if (message == null) {
          Intrinsics.throwUninitializedPropertyAccessException("dialogMessage");
          throw null;
        }
        // The missing-message error uses the name dialogMessage although the value read is
        // popupMessageString.
        scannerFragment6.showPopup(message, -1L);
      }
    } else {
      CameraPopupFragment scannerFragment7 = this.scannerFragment;
      if (scannerFragment7 != null) {
        String message = scannerType6.popupMessageString;
        if (message != null) {
          scannerFragment7.showPopup(message, 0L);
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("dialogMessage");
          throw null;
        }
      }
    }
  }

  /**
   * Passes the cropped bitmap to the presenter, which decides what happens next. A null fragment
   * always throws; a null bitmap throws only when a presenter exists, and quadPointCount is not
   * read.
   */
  @Override
  public void onImageEdited(ManualExtractionFragment fragment, Bitmap editedBitmap, int quadPointCount) {

    if (fragment == null) {
      Intrinsics.throwParameterIsNullException("fragment");
      throw null;
    }
    ScanPresenter scanPresenter = this.presenter;
    if (scanPresenter != null) {
      if (editedBitmap == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      scanPresenter.onManualExtractionFinish(editedBitmap);
    }
  }

  /**
   * Forwards a preview frame with unboxed dimensions to the presenter. The null checks on width
   * and height only run when a presenter exists, so without one only a null frame throws.
   */
  @Override
  public void onChunkReceived(byte[] frame, Integer width, Integer height) {

    if (frame != null) {
      ScanPresenter scanPresenter = this.presenter;
      if (scanPresenter != null) {
        if (width != null) {
          if (height != null) {
            scanPresenter.onFrameReady(frame, width, height);
            return;
          } else {
            Intrinsics.throwNpe();
            throw null;
          }
        } else {
          Intrinsics.throwNpe();
          throw null;
        }
      }
    } else {
      Intrinsics.throwParameterIsNullException("frame");
      throw null;
    }
  }

  /**
   * Cancel from the camera fragment reports error 6 with the exit-journey text, which also
   * finishes the activity. When the configuration requests a silent exit nothing happens here.
   */
  @Override
  public void onCancel() {
    if (!Logger.getConfiguration().silentExit) {
      onError(6, HummExtensionsKt.getStringValue(this, R.string.MJCS_error_exit_journey));
    }
  }

  /**
   * Failure path shared by cancel, permission, camera and presenter errors. It clears the
   * processing flag, broadcasts an ActionResult2 under ERROR_KEY and records a separate
   * ActionResult2 when a collecting service is bound. Unlike the success paths, the activity
   * finishes whether or not the service is bound; only a null message throws.
   */
  @Override
  public void onError(int code, String message) {

    if (message != null) {
      CameraPopupFragment scannerFragment = this.scannerFragment;
      if (scannerFragment != null) {
        ((CameraFragmentImpl) scannerFragment).isProcessing = false;
      }
      Logger.debug(TAG, "finish(" + code + ", " + message + ')');
      // Same action as the success broadcasts, so one receiver sees results and errors and tells
      // them apart by extra key.
      Intent intent = new Intent("com.idscanbiometrics.idsmart.DocumentRecognitionService.requestFinished");
      DocumentScannerConstants constants = DocumentScannerConstants.INSTANCE;
      intent.putExtra(DocumentScannerConstants.ERROR_KEY, new ActionResult2(code, message));
      getLocalBroadcastManager().sendBroadcast(intent);
      MjcsEventService mjcsEventService = this.mjcsService;
      if (mjcsEventService != null) {
        ActionResult2 actionResult2 = new ActionResult2(code, message);
        if (mjcsEventService.isCollecting) {
          mjcsEventService.results.add(actionResult2);
        }
        finish();
      } else {
        finish();
      }
    } else {
      Intrinsics.throwParameterIsNullException("message");
      throw null;
    }
  }

  /**
   * Shows the no-rectangle hint for 5000 ms only while the camera fragment is attached. A null
   * fragment counts as detached, so nothing is shown.
   */
  @Override
  public void onCancel2() {
    boolean detached;
    Fragment fragment = this.scannerFragment;
    if (fragment != null) {
      detached = fragment.isDetached();
    } else {
      detached = true;
    }
    if (!detached) {
      CameraPopupFragment scannerFragment = this.scannerFragment;
      if (scannerFragment != null) {
        scannerFragment.showPopup(HummExtensionsKt.getStringValue(this, R.string.MJCS_no_rectangle), 5000L);
      }
    }
  }

  /**
   * An exception with a null message is reported under its name.
   */
  @Override
  public void onError3(Exception exc) {

    String message = exc.getMessage();
    if (message != null) {
      // Code 5 is also what openCamera reports when showing the scanner fails twice.
      onError(5, message);
    } else {
      onError(5, exc.toString());
    }
  }

  /**
   * Creates the progress dialog only when none exists, which after onStop is every time. It is
   * shown only when the activity reports it is safe to show a window; otherwise the dialog exists
   * but stays hidden.
   */
  @Override
  public void onStart2() {

    if (this.progressDialog == null) {
      ProgressDialog progressDialog2 = new ProgressDialog(this);
      this.progressDialog = progressDialog2;
      if (progressDialog2 != null) {
        progressDialog2.setMessage(HummExtensionsKt.getStringValue(this, R.string.MJCS_action_processing));
      }
    }
    if (HummExtensionsKt.isSafeToShow(this)) {
      ProgressDialog progressDialog3 = this.progressDialog;
      if (progressDialog3 != null) {
        progressDialog3.show();
      }
    }
  }

  /**
   * This follows the same single-retry pattern as openCamera, but a second failure is reported as
   * error 2.
   */
  @Override
  public void onFrontImage(Bitmap bitmap) {

    if (bitmap != null) {
      try {
        // Switching to the crop fragment also marks the activity as not scanning.
        showCropping(bitmap);
      } catch (IllegalStateException e) {
        Logger.debug(TAG, this.getString(R.string.log_tryng_to_recover, e.getLocalizedMessage()));
        try {
          showCropping(bitmap);
        } catch (IllegalStateException e2) {
          String localizedMessage = e2.getLocalizedMessage();
          Intrinsics.checkExpressionValueIsNotNull(localizedMessage, "exception.localizedMessage");
          onError(2, localizedMessage);
        }
      }
    } else {
      Intrinsics.throwParameterIsNullException("documentImage");
      throw null;
    }
  }

  /**
   * Ends the journey with the supplied bitmap, broadcast under SELFIE_KEY. It otherwise mirrors
   * onDocumentScanned: it throws for a null bitmap or a missing service, and records the bitmap
   * only while the service is collecting.
   */
  @Override
  public void onBackImage(Bitmap bitmap) {

    if (bitmap != null) {
      CameraPopupFragment scannerFragment = this.scannerFragment;
      if (scannerFragment != null) {
        ((CameraFragmentImpl) scannerFragment).isProcessing = false;
      }
      Logger.debug(TAG, "finish()");
      Intent intent = new Intent("com.idscanbiometrics.idsmart.DocumentRecognitionService.requestFinished");
      DocumentScannerConstants constants = DocumentScannerConstants.INSTANCE;
      intent.putExtra(DocumentScannerConstants.SELFIE_KEY, bitmap);
      getLocalBroadcastManager().sendBroadcast(intent);
      MjcsEventService mjcsEventService = this.mjcsService;
      if (mjcsEventService != null) {
        if (mjcsEventService.isCollecting) {
          mjcsEventService.results.add(bitmap);
        }
        finish();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("service");
        throw null;
      }
    } else {
      Intrinsics.throwParameterIsNullException("bitmap");
      throw null;
    }
  }

  /**
   * Dismisses the progress dialog only when one exists, the activity is not destroyed and the
   * dialog is showing; dismissing a dialog whose window is gone would fail.
   */
  @Override
  public void onFinish() {

    ProgressDialog progressDialog2 = this.progressDialog;
    boolean isShowing = false;
    if (progressDialog2 == null) {
      return;
    }
    if (!isDestroyed()) {
      if (progressDialog2 != null && progressDialog2.isShowing()) {
        isShowing = true;
      }
      if (isShowing && progressDialog2 != null) {
        progressDialog2.dismiss();
      }
    }
  }

  /**
   * While the camera is showing, back reports error 6 unless silent exit is configured, then lets
   * the framework handle back. While cropping it only reopens the camera, discarding the crop.
   */
  @Override
  public void onBackPressed() {
    if (this.scanning) {
      if (!Logger.getConfiguration().silentExit) {
        onError(6, HummExtensionsKt.getStringValue(this, R.string.MJCS_error_exit_journey));
      }
      // Runs after onError, which has already called finish, so both paths end the activity.
      super.onBackPressed();
      return;
    }

    openCamera();
  }

  /**
   * Builds the per-launch configuration and the two fragments, then opens the camera. Order
   * matters: sScannerType must be complete before the fragments and presenter read it, and the
   * presenter must exist before openCamera.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    ScannerType.CaptureType CaptureTypeDefault = ScannerType.CaptureType.DEFAULT;
    ScannerType.CaptureType CaptureTypeFront = ScannerType.CaptureType.FRONT;
    // Default cropping type; any value other than 99 turns IDES cropping off at the override
    // below.
    int croppingType = 98;

    super.onCreate(savedInstanceState);

    // Must be requested before setContentView, or the window feature request fails.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    hideSystemUi();
    setContentView(R.layout.activity_fragment);


    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      scannerType = extras.getInt(EXTRA_SCANNER_TYPE, 1);
      // Read whenever extras exist, but only consulted by case 7.
      customScannerType = extras.getParcelable("scannerCustom");
      croppingType = extras.getInt(EXTRA_CROPPING_TYPE, croppingType);
    }

    // Each branch starts from the same baseline (id template, back camera, popup and template
    // durations -1, rotation 0, frame processing on, max edge 2000, photo size 1, cropping on) and
    // then overrides fields. Later assignments in a branch replace earlier ones.
    switch (scannerType) {
      case 4:
        // Type 4 ends with an a4 template, capture button visible, rotation 90, max edge 5000,
        // frame processing off, photo size 0 and type PROOF_OF_ADDRESS. It sets no capture-button
        // delay, so the field keeps whatever ScannerType starts with.
        sScannerType = new ScannerType();
        sScannerType.popupMessage = R.string.MJCS_journey_action_poa;
        sScannerType.template = "id_template";
        sScannerType.isCaptureButtonVisible = false;
        sScannerType.isCancelButtonVisible = false;
        sScannerType.isInfoButtonVisible = false;
        sScannerType.cameraFacing = 0;
        sScannerType.popupDuration = -1;
        sScannerType.templateDuration = -1;
        sScannerType.rotation = 0;
        sScannerType.isFrameProcessing = true;
        sScannerType.maxEdgeLength = 2000;
        sScannerType.photoSize = 1;
        sScannerType.isIdesCroppingRequired = true;
        sScannerType.type = CaptureTypeDefault;
        sScannerType.template = "a4_template";
        sScannerType.isCaptureButtonVisible = true;
        sScannerType.rotation = 90;
        sScannerType.maxEdgeLength = 5000;
        sScannerType.isFrameProcessing = false;
        sScannerType.photoSize = 0;
        sScannerType.type = ScannerType.CaptureType.PROOF_OF_ADDRESS;
        break;
      case 6:
        // Type 6 ends with the capture button shown immediately (delay 0), frame processing and
        // cropping off and type FULL_HD.
        sScannerType = new ScannerType();
        sScannerType.popupMessage = R.string.MJCS_scanning_message;
        sScannerType.template = "id_template";
        sScannerType.isCaptureButtonVisible = false;
        sScannerType.isCancelButtonVisible = false;
        sScannerType.isInfoButtonVisible = false;
        sScannerType.cameraFacing = 0;
        sScannerType.popupDuration = -1;
        sScannerType.templateDuration = -1;
        sScannerType.rotation = 0;
        sScannerType.isFrameProcessing = true;
        sScannerType.maxEdgeLength = 2000;
        sScannerType.photoSize = 1;
        sScannerType.isIdesCroppingRequired = true;
        sScannerType.type = CaptureTypeDefault;
        sScannerType.isCaptureButtonVisible = true;

        sScannerType.captureButtonShowDelay = 0;
        sScannerType.isFrameProcessing = false;
        sScannerType.isIdesCroppingRequired = false;
        sScannerType.type = ScannerType.CaptureType.FULL_HD;
        break;
      case 5:
        // Type 5 switches to camera facing 1 with the face template, capture button shown
        // immediately, frame processing and cropping off and type SELFIE.
        sScannerType = new ScannerType();
        sScannerType.popupMessage = R.string.MJCS_journey_action_selfie;
        sScannerType.template = "id_template";
        sScannerType.isCaptureButtonVisible = false;
        sScannerType.isCancelButtonVisible = false;
        sScannerType.isInfoButtonVisible = false;
        sScannerType.cameraFacing = 0;
        sScannerType.popupDuration = -1;
        sScannerType.templateDuration = -1;
        sScannerType.rotation = 0;
        sScannerType.isFrameProcessing = true;
        sScannerType.maxEdgeLength = 2000;
        sScannerType.photoSize = 1;
        sScannerType.isIdesCroppingRequired = true;
        sScannerType.type = CaptureTypeDefault;
        sScannerType.cameraFacing = 1;
        sScannerType.template = "face_template";
        sScannerType.isCaptureButtonVisible = true;
        sScannerType.captureButtonShowDelay = 0;
        sScannerType.isFrameProcessing = false;
        sScannerType.photoSize = 1;

        sScannerType.isIdesCroppingRequired = false;
        sScannerType.type = ScannerType.CaptureType.SELFIE;
        break;
      case 7:
        // Type 7 uses the parcelable custom type when one was supplied; otherwise it builds
        // exactly what the default branch builds.
        if (customScannerType == null) {
          sScannerType = new ScannerType();
          sScannerType.popupMessage = R.string.MJCS_scanning_message;
          sScannerType.template = "id_template";
          sScannerType.isCaptureButtonVisible = false;
          sScannerType.isCancelButtonVisible = false;
          sScannerType.isInfoButtonVisible = false;
          sScannerType.cameraFacing = 0;
          sScannerType.popupDuration = -1;
          sScannerType.templateDuration = -1;
          sScannerType.rotation = 0;
          sScannerType.isFrameProcessing = true;
          sScannerType.maxEdgeLength = 2000;
          sScannerType.photoSize = 1;
          sScannerType.isIdesCroppingRequired = true;
          sScannerType.type = CaptureTypeDefault;
          sScannerType.captureButtonShowDelay = 5000;
          sScannerType.type = CaptureTypeFront;
        } else {
          // The custom instance is used directly, so the overrides below modify that object.
          sScannerType = customScannerType;
        }
        break;
      case 8:
        // Type 8 matches type 4's a4 settings but shows the capture button immediately, turns
        // cropping off and uses type HIGH_RES.
        sScannerType = new ScannerType();
        sScannerType.popupMessage = R.string.MJCS_journey_action_poa;
        sScannerType.template = "id_template";
        sScannerType.isCaptureButtonVisible = false;
        sScannerType.isCancelButtonVisible = false;
        sScannerType.isInfoButtonVisible = false;
        sScannerType.cameraFacing = 0;
        sScannerType.popupDuration = -1;
        sScannerType.templateDuration = -1;
        sScannerType.rotation = 0;
        sScannerType.isFrameProcessing = true;
        sScannerType.maxEdgeLength = 2000;
        sScannerType.photoSize = 1;
        sScannerType.isIdesCroppingRequired = true;
        sScannerType.type = CaptureTypeDefault;
        sScannerType.template = "a4_template";
        sScannerType.isCaptureButtonVisible = true;
        sScannerType.captureButtonShowDelay = 0;
        sScannerType.rotation = 90;
        sScannerType.maxEdgeLength = 5000;
        sScannerType.isFrameProcessing = false;
        sScannerType.photoSize = 0;
        sScannerType.isIdesCroppingRequired = false;
        sScannerType.type = ScannerType.CaptureType.HIGH_RES;
        break;
      default:
        // Any other value, including the default 1, gets the baseline with a 5000 ms
        // capture-button delay and type FRONT.
        sScannerType = new ScannerType();
        sScannerType.popupMessage = R.string.MJCS_scanning_message;
        sScannerType.template = "id_template";
        sScannerType.isCaptureButtonVisible = false;
        sScannerType.isCancelButtonVisible = false;
        sScannerType.isInfoButtonVisible = false;
        sScannerType.cameraFacing = 0;
        sScannerType.popupDuration = -1;
        sScannerType.templateDuration = -1;
        sScannerType.rotation = 0;
        sScannerType.isFrameProcessing = true;
        sScannerType.maxEdgeLength = 2000;
        sScannerType.photoSize = 1;
        sScannerType.isIdesCroppingRequired = true;
        sScannerType.type = CaptureTypeDefault;
        sScannerType.captureButtonShowDelay = 5000;
        sScannerType.type = CaptureTypeFront;
    }

    ScannerType scannerType = sScannerType;
    if (scannerType == null) {
      Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
      throw null;
    }
    // Overrides every branch's cropping flag: 99 enables it and anything else disables it. For
    // example, the default 98 makes type 4's earlier true become false.
    scannerType.isIdesCroppingRequired = croppingType == 99;

    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {
      ScannerType currentScannerType = sScannerType;
      if (currentScannerType == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
      // When the alert extra is absent it defaults to popupDuration != 0. Every built-in type has
      // -1 here, so the default is true.
      boolean isAlertDialogEnabled = bundle.getBoolean(EXTRA_ALERT_DIALOG, (int) currentScannerType.popupDuration != 0);
      alertDialogEnabled = isAlertDialogEnabled;
      if (isAlertDialogEnabled) {
        ScannerType scannerType2 = sScannerType;
        if (scannerType2 != null) {
          // With alerts enabled the duration comes from the time extra, defaulting to the current
          // value (-1 for built-in types).
          scannerType2.popupDuration = bundle.getInt(EXTRA_ALERT_DIALOG_TIME, (int) scannerType2.popupDuration);
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
          throw null;
        }
      } else {
        ScannerType scannerType3 = sScannerType;
        if (scannerType3 != null) {
          // Disabling alerts forces a zero duration, which onFinished turns into a popup duration
          // of 0.
          scannerType3.popupDuration = 0;
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
          throw null;
        }
      }
      String string = bundle.getString(EXTRA_ALERT_DIALOG_MESSAGE, "");
      Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(EXTRA_ALERT_DIALOG_MESSAGE, \"\")");
      this.dialogMessage = string;
      ScannerType scannerType4 = sScannerType;
      if (scannerType4 != null) {
        // The trigger-visibility extra is read as an int and used as the capture-button delay in
        // ms, defaulting to the type's current delay.
        scannerType4.captureButtonShowDelay = bundle.getInt(EXTRA_CAMERA_TRIGGER_VISIBILITY, (int) scannerType4.captureButtonShowDelay);
        ScannerType scannerType5 = sScannerType;
        if (scannerType5 != null) {
          scannerType5.isInfoButtonVisible = bundle.getBoolean(EXTRA_CAMERA_HELP_VISIBILITY, scannerType5.isInfoButtonVisible);
          ScannerType scannerType6 = sScannerType;
          if (scannerType6 != null) {
            scannerType6.isSwitchButtonVisible = bundle.getBoolean(EXTRA_CAMERA_SWITCH_VISIBILITY, scannerType6.isSwitchButtonVisible);
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
            throw null;
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
          throw null;
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
    } else {
      // Without extras none of the overrides above apply, and the message falls through to the
      // type's own text.
      this.dialogMessage = "";
    }

    ScannerType scannerType7 = sScannerType;
    if (scannerType7 != null) {
      String message = this.dialogMessage;
      if (message == null) {
        Intrinsics.throwUninitializedPropertyAccessException("dialogMessage");
        throw null;
      }
      // Picks the popup text in order: a non-blank message extra, then the type's string resource
      // if its id is non-zero, then a non-blank popupMessageString, then the default scanning
      // text. Built-in types always set a resource, so for them the third step is reached only
      // through a custom type with id 0.
      String popupMessage = !StringExtensions.isNullOrBlank(message) ? this.dialogMessage : null;
      if (popupMessage == null) {
        ScannerType scannerType8 = sScannerType;
        if (scannerType8 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
          throw null;
        }
        int popupMessageRes = scannerType8.popupMessage;
        if (popupMessageRes != 0) {
          popupMessage = HummExtensionsKt.getStringValue(this, popupMessageRes);
        } else {
          if (!StringExtensions.isNullOrBlank(scannerType8.popupMessageString)) {
            ScannerType scannerType9 = sScannerType;
            if (scannerType9 != null) {
              popupMessage = scannerType9.popupMessageString;
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
              throw null;
            }
          } else {
            popupMessage = HummExtensionsKt.getStringValue(this, R.string.MJCS_scanning_message);
          }
        }
      }
      if (popupMessage != null) {
        scannerType7.popupMessageString = popupMessage;
      } else {
        Intrinsics.throwParameterIsNullException("<set-?>");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
      throw null;
    }

    String tag = TAG;
    StringBuilder newBuilder = StringBuilders.newBuilder("onCreate() -> ScannerType: ");
    ScannerType scannerType10 = sScannerType;
    if (scannerType10 != null) {
      Logger.debug(tag, newBuilder.append(scannerType10.toString()).toString());
      Bundle manualExtractionFragmentBundle = new Bundle();
      // The crop fragment gets the type's rotation and uses maxEdgeLength as its maximum width,
      // for example 5000 for types 4 and 8 and 2000 otherwise.
      String rotationKey = ManualExtractionArguments.defaultRotation;
      ScannerType scannerType11 = sScannerType;
      if (scannerType11 != null) {
        manualExtractionFragmentBundle.putInt(rotationKey, scannerType11.rotation);
        manualExtractionFragmentBundle.putBoolean(ManualExtractionArguments.extraCrop, true);
        String maxWidthKey = ManualExtractionArguments.maxWidth;
        ScannerType scannerType12 = sScannerType;
        if (scannerType12 != null) {
          manualExtractionFragmentBundle.putInt(maxWidthKey, scannerType12.maxEdgeLength);
          this.croppingFragment = ManualExtractionFragment.getInstance(manualExtractionFragmentBundle);
          // The camera fragment is configured from the same sScannerType: tap to focus, info
          // button, camera facing, a single template key and image size.
          CameraPopupFragment.Builder cameraPopupFragmentBuilder = new CameraPopupFragment.Builder();
          cameraPopupFragmentBuilder.setTapToFocus(true);
          ScannerType scannerType13 = sScannerType;
          if (scannerType13 != null) {
            cameraPopupFragmentBuilder.arguments.putBoolean("info_button_visibility", scannerType13.isInfoButtonVisible);
            ScannerType scannerType14 = sScannerType;
            if (scannerType14 != null) {
              cameraPopupFragmentBuilder.setDefaultCameraFacing(scannerType14.cameraFacing);
              ScannerType scannerType15 = sScannerType;
              if (scannerType15 != null) {
                cameraPopupFragmentBuilder.setTemplateKeys(new String[]{scannerType15.template});
                ScannerType scannerType16 = sScannerType;
                if (scannerType16 != null) {
                  cameraPopupFragmentBuilder.setImageSize(scannerType16.photoSize);
                  CameraPopupFragment build = cameraPopupFragmentBuilder.build();
                  this.scannerFragment = build;
                  // Registers this activity so the fragment's cancel reaches onCancel and its
                  // no-rectangle signal reaches onCancel2.
                  build.cancelListener = this;
                  // The camera starts processing frames only when the type asks for it; types that
                  // set frame processing off start idle.
                  ScannerType scannerType17 = sScannerType;
                  if (scannerType17 != null) {
                    ((CameraFragmentImpl) build).isProcessing = scannerType17.isFrameProcessing;
                    ScannerType scannerType18 = sScannerType;
                    if (scannerType18 != null) {
                      // The presenter must exist before openCamera, because showScanner notifies
                      // it through onStillCaptureFinished.
                      this.presenter = new IdentityScanPresenter(this, scannerType18);
                      // The presenter is created on the line above from the final sScannerType, so
                      // it sees every extra override.
                      openCamera();
                      return;
                    } else {
                      Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
                      throw null;
                    }
                  } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
                    throw null;
                  }
                } else {
                  Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
                  throw null;
                }
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
                throw null;
              }
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
              throw null;
            }
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
            throw null;
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
          throw null;
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("sScannerType");
      throw null;
    }
  }

  /**
   * Checked on each resume because the permission can be revoked while the activity is in the
   * background. A missing permission reports error 21, which finishes the activity.
   */
  @Override
  public void onResume() {
    super.onResume();
    hideSystemUi();

    int camPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    if (camPerm != PackageManager.PERMISSION_GRANTED) {

      onError(21, "Camera permission missing");
    }
  }

  /**
   * Keeps immersive mode after focus returns, for example after a dialog closes.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    hideSystemUi();
  }

  /**
   * Shows the camera fragment and retries once if the transaction throws IllegalStateException; a
   * second failure is reported as error 5, ending the activity.
   */
  public void openCamera() {
    Logger.info(TAG, "openCamera()");
    try {
      showScanner();
    } catch (IllegalStateException e) {
      Logger.debug(TAG, getString(R.string.log_tryng_to_recover, e.getLocalizedMessage()));
      try {
        showScanner();
      } catch (IllegalStateException e2) {
        String localizedMessage = e2.getLocalizedMessage();
        Intrinsics.checkExpressionValueIsNotNull(localizedMessage, "exception.localizedMessage");
        onError(5, localizedMessage);
      }
    }
  }

  /**
   * Callback passed to the service bind in onStart; it stores the bound service on the enclosing
   * activity and throws for a null service.
   */
  public final class ServiceConnectedCallback extends Lambda<Unit> implements Function1<MjcsEventService, Unit> {
    public ServiceConnectedCallback() {
      super(1);
    }

    @Override
    public Unit invoke(MjcsEventService mjcsEventService) {
      if (mjcsEventService != null) {
        DocumentScannerActivity.this.mjcsService = mjcsEventService;
        return Unit.INSTANCE;
      } else {
        Intrinsics.throwParameterIsNullException("mjcsEventService");
        throw null;
      }
    }
  }
}
