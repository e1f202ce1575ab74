package au.com.lanvobex.humm

/**
 * A customer's title as the buyer API sends it (Profile.Title); Gson maps it by constant name.
 */
enum class Title {
    MR,
    MRS,
    MS,
    MISS
}
