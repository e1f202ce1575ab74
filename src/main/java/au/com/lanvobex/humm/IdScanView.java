/*
 * Declares what a screen offers to the code that drives an ID-scan flow. It covers loading state,
 * titles, messages and prompts given as resource ids or strings, dialogs for a scanner type,
 * showing or replacing fragments, document and bitmap previews, and starting uploads. Close and
 * retry actions are handed out as no-argument functions through getCloseClicks and getRetryClicks.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.renvovo.idscan.bento.enterprice.Credentials;
import com.renvovo.idscan.bento.enterprice.ResponseUpload;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IdScanView {

    void showLoading();

    void hideLoading();

    void showMessage(int titleRes, String message, String buttonText);

    void clearScreen();

    void showToken(String message);

    void showResult(Parcelable result);

    void dismissDialog();

    void showDialog(ScannerType scannerType);

    void showPrompt(@StringRes int title, @StringRes int message, @DrawableRes int icon, boolean showRetry);

    void showTitle(@StringRes int titleRes);

    void finishCapture();

    void showFragment(Fragment fragment);

    void uploadDocument(String token, EnterpriseConfig config, ResponseUpload image, NfcFlowHandler.NfcResultListener callback);

    void replaceFragment(Fragment fragment);

    void showDocument(Parcelable document, String imagePath);

    void showPreview(Bitmap bitmap, int width, int height);

    /**
     * startUpload takes a result listener plus image, configuration, credentials and region,
     * whereas uploadDocument takes a token and an NfcFlowHandler listener.
     */
    void startUpload(UploadResultFragment.UploadListener uploadListener, ResponseUpload image, EnterpriseConfig enterpriseConfig, Credentials credentials, String region);

    Function0<Unit> getCloseClicks();

    Function0<Unit> getRetryClicks();
}
