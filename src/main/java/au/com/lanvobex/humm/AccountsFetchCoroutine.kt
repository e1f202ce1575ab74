package au.com.lanvobex.humm

class AccountsFetchCoroutine {
    suspend operator fun invoke(flexiApi: FlexiApi): List<BankAccount> {
        return flexiApi.fetchAccounts()
    }
}
