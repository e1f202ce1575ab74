package au.com.lanvobex.humm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Static entry for Java callers of LifecycleOwner.observe.
 */
object LiveDataObserver2 {
    @JvmStatic
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, onChange: (T) -> Unit) {
        owner.observe(liveData, onChange)
    }
}
