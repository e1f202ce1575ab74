/*
 * Singleton suspend function that returns the user profile from FlexiApi.fetchProfile.
 */
package au.com.lanvobex.humm

object ProfileFetchCoroutine : suspend (FlexiApi) -> Profile {
    override suspend operator fun invoke(flexiApi: FlexiApi): Profile {
        return flexiApi.fetchProfile()
    }
}
