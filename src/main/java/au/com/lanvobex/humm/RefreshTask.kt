package au.com.lanvobex.humm

/**
 * A background refresh of the app's caches (syncFinancial), run against the services the app
 * already holds.
 */
class RefreshTask(val component: FlexiApp)
