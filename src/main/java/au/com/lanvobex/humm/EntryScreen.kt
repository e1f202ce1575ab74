package au.com.lanvobex.humm

/**
 * Whether the entry screens are logging in an existing user or signing up a new one.
 */
enum class EntryScreen {
    LOGIN,
    SIGNUP
}
