package au.com.lanvobex.humm

class ProfileFetchCoroutine {
    suspend operator fun invoke(flexiApi: FlexiApi): Profile {
        return flexiApi.fetchProfile()
    }
}
