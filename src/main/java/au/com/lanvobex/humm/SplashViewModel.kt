package au.com.lanvobex.humm

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.android.parcel.Parcelize

/**
 * The launcher's view model: it fetches the remote settings, and [RemoteConfigCallback] publishes
 * where the launch goes on [updateArgs] and stores the settings the later screens read.
 */
class SplashViewModel(application: Application) : AndroidViewModel(application) {
    val app get() = getApplication<FlexiApp>()

    @JvmField val updateArgs = MutableLiveData<UpdateArgs>()

    fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigCallback<Boolean>(remoteConfig, this))
    }

    /**
     * @property forceUpdate This build may no longer be used: the launch shows [forceUpdateDescription]
     * and offers [updateUrl].
     * @property showTour The tour a new user sees, "A" (paged) or "B" (carousel).
     */
    @Parcelize
    data class UpdateArgs(
        val forceUpdate: Boolean,
        val forceUpdateDescription: String? = null,
        val updateUrl: String? = null,
        val showTour: String = "A"
    ) : Parcelable
}
