/*
 * Completion handler for a Firebase Remote Config fetch that feeds the splash screen. On success
 * it publishes update arguments built from the fetched values to the view model's LiveData, and
 * saves the review prompt and add-card banner strings in secure storage preferences. On failure it
 * publishes and saves fixed fallback values instead, so the splash flow gets a result either way.
 */
package au.com.lanvobex.humm;

import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigCallback<TResult> implements OnCompleteListener<Boolean> {
  public final FirebaseRemoteConfig remoteConfig;
  public final SplashViewModel viewModel;

  @Override
  public final void onComplete(Task<Boolean> it) {
    if (it == null) {
      Intrinsics.throwParameterIsNullException("it");
      throw null;
    } else if (it.isSuccessful()) {
      MutableLiveData<SplashViewModel.UpdateArgs> updateData = this.viewModel.updateArgs;
      // An update is forced only when the remote minimumBuildNumber is above 10700734. A remote
      // 10700735 gives true, while 10700734, or a missing key read as 0, gives false.
      boolean forceUpdate = 10700734 < this.remoteConfig.getLong("minimumBuildNumber");
      String forceUpdateDescription = this.remoteConfig.getString("forceUpdateDescription");
      Intrinsics.checkExpressionValueIsNotNull(forceUpdateDescription, "getString(FORCE_UPDATE_DESCRIPTION_KEY)");
      String updateUrl = this.remoteConfig.getString("updateURL");
      Intrinsics.checkExpressionValueIsNotNull(updateUrl, "getString(UPDATE_URL_KEY)");
      String showTour = this.remoteConfig.getString("showTour");
      Intrinsics.checkExpressionValueIsNotNull(showTour, "getString(SHOW_TOUR)");

      // LiveData's setValue requires the main thread, so this listener has to be delivered there.
      updateData.setValue(new SplashViewModel.UpdateArgs(forceUpdate, forceUpdateDescription, updateUrl, showTour));

      final SecureStorage reviewStorage = this.viewModel.getApp().getSecureStorage();
      String reviewPrompt = this.remoteConfig.getString("reviewPrompt");
      Intrinsics.checkExpressionValueIsNotNull(reviewPrompt, "getString(REVIEW_PROMPT)");
      reviewStorage.getPreferences().putValue("reviewPrompt", reviewPrompt);

      final SecureStorage bannerStorage = this.viewModel.getApp().getSecureStorage();
      String addCardBanner = this.remoteConfig.getString("addCardBanner");
      Intrinsics.checkExpressionValueIsNotNull(addCardBanner, "getString(ADD_CARD_BANNER_KEY)");
      bannerStorage.getPreferences().putValue("addCardBanner", addCardBanner);
    } else {
      // The fallback means no forced update, no description or URL, and "A" for showTour,
      // reviewPrompt and addCardBanner.
      this.viewModel.updateArgs.setValue(new SplashViewModel.UpdateArgs(false, null, null, "A"));
      this.viewModel.getApp().getSecureStorage().getPreferences().putValue("reviewPrompt", "A");
      this.viewModel.getApp().getSecureStorage().getPreferences().putValue("addCardBanner", "A");
    }
  }

  public RemoteConfigCallback(FirebaseRemoteConfig remoteConfig, SplashViewModel viewModel) {
    super();
    this.remoteConfig = remoteConfig;
    this.viewModel = viewModel;
  }
}
