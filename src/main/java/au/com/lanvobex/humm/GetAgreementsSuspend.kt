package au.com.lanvobex.humm

/** Requests the user's agreements from the API. */
val getAgreements: suspend FlexiApi.() -> Agreements = { fetchAgreements() }
