package au.com.lanvobex.humm

/**
 * Picks value when the camera supports it, otherwise nothing.
 */
class SingleValueSelector<T>(private val value: T) : (Iterable<T>) -> T? {
    override fun invoke(available: Iterable<T>): T? = if (available.contains(value)) value else null
}

/**
 * Lets selector choose only among the values predicate accepts.
 */
class FilteredSelector<T>(
    private val selector: (Iterable<T>) -> T?,
    private val predicate: (T) -> Boolean
) : (Iterable<T>) -> T? {
    override fun invoke(available: Iterable<T>): T? = selector(available.filter(predicate))
}

/**
 * Asks each function in turn and returns the first answer that is not null.
 */
class FirstAvailableSelector<Input, Output>(
    private val functions: Array<out (Input) -> Output?>
) : (Input) -> Output? {
    override fun invoke(input: Input): Output? {
        for (function in functions) {
            val output = function(input)
            if (output != null) {
                return output
            }
        }
        return null
    }
}

/**
 * The range with the highest maximum rate; among equal maxima, the one with the highest minimum.
 */
object HighestFpsSelector : (Iterable<FpsRange>) -> FpsRange? {
    override fun invoke(available: Iterable<FpsRange>): FpsRange? =
        available.maxWithOrNull(compareBy<FpsRange> { it.max }.thenBy { it.min })
}

/** Accepts ranges whose rate varies. */
object VariableFpsFilter : (FpsRange) -> Boolean {
    override fun invoke(range: FpsRange): Boolean = !range.isFixed
}

/** Accepts ranges with a single rate. */
object FixedFpsFilter : (FpsRange) -> Boolean {
    override fun invoke(range: FpsRange): Boolean = range.isFixed
}

/**
 * Accepts resolutions whose width-to-height ratio lies within tolerance of aspectRatio.
 */
class AspectRatioFilter(private val tolerance: Double, private val aspectRatio: Float) : (Resolution) -> Boolean {
    override fun invoke(resolution: Resolution): Boolean =
        Math.abs(resolution.aspectRatio - aspectRatio) <= tolerance
}
