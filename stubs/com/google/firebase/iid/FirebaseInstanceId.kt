// Stand-in for Firebase Instance ID (push registration): it hands out one random id and token per
// process, at once, without contacting any server.
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {
    val instanceId = InstanceIdTask(
        InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString())
    )

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}

class InstanceIdResult(val id: String, val token: String)

/**
 * A finished task: listeners run as soon as they are added, and await returns the result.
 */
class InstanceIdTask(private val result: InstanceIdResult) {
    fun addOnSuccessListener(listener: (InstanceIdResult) -> Unit): InstanceIdTask {
        listener(result)
        return this
    }

    suspend fun await(): InstanceIdResult = result
}
