package au.com.lanvobex.humm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes live data for the owner's lifetime, skipping null values.
 */
object LiveDataObserverHelper {
    fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, onValue: (T) -> Unit) {
        data.observe(owner, Observer { value -> if (value != null) onValue(value) })
    }
}
