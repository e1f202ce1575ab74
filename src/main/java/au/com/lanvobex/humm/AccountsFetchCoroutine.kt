/*
 * Singleton suspend function that returns whatever bank account list FlexiApi.fetchAccounts
 * yields.
 */
package au.com.lanvobex.humm

object AccountsFetchCoroutine : suspend (FlexiApi) -> List<BankAccount> {
    override suspend operator fun invoke(flexiApi: FlexiApi): List<BankAccount> {
        return flexiApi.fetchAccounts()
    }
}
