package au.com.lanvobex.humm

/**
 * Reads a private field of this object by name, looking through its superclasses. Returns null
 * when no class declares the field.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.readField(name: String): T {
    var type: Class<*>? = javaClass
    while (type != null) {
        try {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            return field.get(this) as T
        } catch (e: NoSuchFieldException) {
            type = type.superclass
        }
    }
    return null as T
}
